/*
 * Renders one home-page shelf: a bold one-line section title above a two-column staggered grid
 * with one card per entry in the item's plays list. HomeListStyle7Item supplies the outer padding
 * and title, then hands each play to ListStyle7, which stacks a fixed-height cover image over a
 * dark caption panel holding the name and tags.
 */
package home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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

import app.grid.StaggeredVerticalGrid
import app.ui.widget.MyGlideImage

import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

@Composable
fun HomeListStyle7Item(item: HomeShortDramaBean) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 16.dp top gap separates this shelf from whatever the caller places above it.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = item.theaterTitle,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Cards in a row can differ in height, because the name takes one or two lines while the
        // cover stays at 220.dp.
        StaggeredVerticalGrid(
            columns = 2,
            modifier = Modifier.wrapContentHeight(),
            horizontalSpacing = 10.dp,
            verticalSpacing = 10.dp,
        ) {
            // Plays are emitted in list order, and an empty list leaves the title above an empty
            // grid.
            for (play in item.plays) {
                ListStyle7(play)
            }
        }
    }
}

@Composable
fun ListStyle7(play: HomeShortDramaBean.Play, modifier: Modifier = Modifier) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the top corners are rounded here and only the bottom corners on the caption panel,
        // so image and panel read as one card with 8.dp corners.
        MyGlideImage(
            play.coverPath(),
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp)
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
        )
        // clip comes before background so the dark fill is painted inside the rounded bottom
        // corners; in the reverse order the fill would draw square corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp))
                .background(Color(0xFF1D1D1D))
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = play.playName,
                modifier = Modifier.padding(horizontal = 8.dp),
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The tags line sits 2.dp below the name, in a dimmer grey and limited to a single
            // line.
            Text(
                text = play.tagsPath(),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(top = 2.dp),
                color = Color(0xFF787878),
                fontSize = 10.sp,
                lineHeight = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
