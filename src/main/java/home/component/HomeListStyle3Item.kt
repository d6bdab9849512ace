/*
 * Renders one home-feed section from a HomeShortDramaBean: a bold one-line theater title, then the
 * section's plays handed to PlayRowList as a two-column vertical grid. Each cell is drawn by the
 * shared lambda in HomeListStyle3Singletons, which forwards to ListStyle3. ListStyle3 builds a
 * fixed-size card from a Play, with the cover from coverPath on top and playName and tagsPath in a
 * dark caption box below.
 */
package home.component

import androidx.compose.foundation.background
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
import androidx.compose.ui.unit.times

import app.ui.widget.MyGlideImage

import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

@Composable
fun HomeListStyle3Item(item: HomeShortDramaBean) {
    val itemHeight = 287.dp
    val verticalSpacing = 12.dp
    val plays = item.plays
    val rowCount = if (plays.isEmpty()) 0 else (plays.size + 2) / 3
    val totalHeight = if (rowCount == 0) 0.dp else rowCount * itemHeight + (rowCount - 1) * verticalSpacing
    // The 16dp horizontal padding sits on the outer column, so the title and the grid share the
    // same left and right inset.
    Column(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
    ) {
        Spacer(Modifier.height(16.dp))
        // The title is limited to one line with an ellipsis, so a long title never adds height
        // above the grid.
        Text(
            text = item.theaterTitle,
            color = Color.White,
            fontSize = 18.sp,
            overflow = TextOverflow.Ellipsis,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        Spacer(Modifier.height(10.dp))
        // The object's shared lambdas are passed rather than new ones, so PlayRowList receives the
        // same function instances on every recomposition.
        PlayRowList(
            columns = 2,
            plays = plays,
            isVertical = true,
            placeholder = HomeListStyle3Singletons.placeholderLambda,
            gap = 6.dp,
            item = HomeListStyle3Singletons.itemLambda
        )
    }
}

@Composable
fun ListStyle3(play: HomeShortDramaBean.Play, modifier: Modifier = Modifier) {
    // The card's height does not depend on its text: the 220dp cover plus the 67dp caption box
    // gives 287dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the top corners are rounded, so the image meets the caption box flush.
        MyGlideImage(
            model = play.coverPath(),
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp)
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
        )
        // Clip comes before background, so the dark fill gets the rounded bottom corners. In the
        // reverse order the fill would be painted with square corners.
        Column(
            Modifier
                .clip(RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp))
                .background(Color(0xFF1D1D1D))
                .height(67.dp)
                .fillMaxWidth()
        ) {
            // The name may wrap to two lines but stays inside the fixed 67dp box.
            Text(
                text = play.playName,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Text(
                text = play.tagsPath(),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = Color(0xFF787878),
                fontSize = 10.sp,
                lineHeight = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
