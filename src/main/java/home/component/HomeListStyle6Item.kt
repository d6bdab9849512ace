/*
 * Draws one home-feed section: a bold title and a dimmed subtitle, each kept to one ellipsized
 * line, above the section's plays. The plays go to PlayRowList together with the number 3, the
 * flag true, a placeholder composable, a 6.dp value and an item lambda. The item lambda passes
 * each play and its modifier on to drawPlayCard, which builds the card as a cover image over a
 * dark caption strip.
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

import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

import app.ui.widget.MyGlideImage

@Composable
fun HomeListStyle6Item(item: HomeShortDramaBean){

    // Height of the three-column play grid (rows of 194.dp separated by 12.dp); not used below
    val itemHeight = 194.dp
    val spacing = 12.dp
    val size = item.plays.size
    // This is ceiling division by three. For example, 7 plays give (7 + 2) / 3 = 3 rows, and 3
    // plays give 1 row.
    val rows = if (size == 0) 0 else (size + 2) / 3
    // Three rows give 194 * 3 + 12 * 2 = 606.dp. The zero case is checked first because rows - 1
    // would otherwise add -12.dp of spacing.
    val gridHeight = if (rows == 0) 0.dp else itemHeight * rows + spacing * (rows - 1)

    Column(modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = item.theaterTitle,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            )
        Text(
            text = item.theaterSubtitle,
            color = Color.White.copy(alpha = 0.4f),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        // This gap separates the header text from the play grid.
        Spacer(modifier = Modifier.height(10.dp))

        val plays = item.plays
        PlayRowList(3,plays = plays, true,
            placeholderLambda@{
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The placeholder holds only a weighted spacer, so it shows no visible
                    // content.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }, 6.dp,
            itemLambda@{ play, modifier ->
                drawPlayCard(play, modifier)
            })
    }

}

@Composable
fun drawPlayCard(play: HomeShortDramaBean.Play,modifier: Modifier = Modifier) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 150.dp cover plus the 44.dp caption box below make the 194.dp card height used in
        // itemHeight. Only the top corners are rounded here, and the caption box rounds the bottom
        // ones.
        MyGlideImage(
            model = play.coverPath(), modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .clip(shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
        )
        // The clip comes before the background so the dark fill follows the rounded bottom
        // corners.
        Box(
            modifier = Modifier.clip(RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp))
                .background(Color(0xff1d1d1d))
                .height(44.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The name is pinned to the top-left of the strip and inset by the padding.
            Text(text = play.playName,
                Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = 11.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 2)
        }
    }
}
