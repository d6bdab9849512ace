/*
 * Renders a titled section of short-drama plays as a grid of three cards per row.
 * HomeListStyle2Item draws the section title and passes the play list to PlayRowList, with
 * ListStyle2 as the slot that draws each card.
 */
package home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.widget.MyGlideImage
import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

@Composable
fun HomeListStyle2Item(item: HomeShortDramaBean) {

    val itemH = 194.dp
    val spacing = 12.dp
    // three plays per row
    val rows = if (item.plays.isEmpty()) 0 else (item.plays.size + 2) / 3
    val totalGridH = if (rows == 0) 0.dp else itemH * rows + spacing * (rows - 1)

    Column(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
        Spacer(Modifier.height(16.dp))
        // The title stays on one line and ends in an ellipsis when it is too long.
        Text(item.theaterTitle, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
        Spacer(Modifier.height(10.dp))
        // The 3 matches the three-plays-per-row layout, and each cell is built by ListStyle2 from
        // its play and the modifier that PlayRowList supplies.
        PlayRowList(3, item.plays, true, {}, 6.dp) { play, modifier ->
            ListStyle2(play, modifier)
        }
    }
}

/**
 * Draws one card: a 150 dp cover above a 44 dp caption strip, 194 dp in total, the same as itemH.
 */
@Composable
fun ListStyle2(
    play: HomeShortDramaBean.Play,
    modifier: Modifier = Modifier,
) {
    Column(Modifier.fillMaxWidth().wrapContentHeight(),Arrangement.Top,Alignment.CenterHorizontally){
        // Only the top corners are rounded here and only the bottom corners on the strip below, so
        // the two pieces join into one card with four rounded corners.
        MyGlideImage(play.coverPath(), modifier = Modifier.fillMaxWidth().height(150.dp).clip(
            RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 0.dp, bottomStart = 0.dp))
        )
        Box(modifier = Modifier.clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 8.dp)).background(
            color = Color(
                0xFF1D1D1D
            )
        ).height(44.dp).fillMaxWidth(), contentAlignment = Alignment.TopStart){
            // Two 14 sp lines plus 4 dp of top padding fit inside the 44 dp strip, and longer
            // names end in an ellipsis.
            Text(play.playName, modifier = Modifier.padding(8.dp,4.dp), color = Color.White, fontSize = 11.sp, lineHeight = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis,)
        }
    }
}
