/*
 * Draws one theater section as a padded column: a one-line bold title, then its plays in a
 * vertical three-column grid. The grid is built by PlayRowList, which calls drawPlayCard for each
 * cell with the modifier it supplies.
 */
package home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

/**
 * Theater style "3": a title line, then the plays as cards in rows of three (the same cards as
 * style 6).
 */
@Composable
fun HomeListStyle4Item(item: HomeShortDramaBean) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top spacing comes before the title rather than after the grid, so sections placed one
        // after another are separated by 16.dp.
        Spacer(modifier = Modifier.height(16.dp))
        // Clamped to one line and ellipsized, so a long title never pushes the grid down.
        Text(
            text = item.theaterTitle,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Positional arguments are 3 columns, vertical grid, an empty placeholder and a 6.dp gap.
        // Unfilled cells of the last row still take their share of the width but draw nothing, so
        // cards keep one width. Five plays give rows of 3 and 2 plus one blank cell.
        PlayRowList(3, item.plays, true, {}, 6.dp) { play, modifier ->
            drawPlayCard(play, modifier)
        }
    }
}
