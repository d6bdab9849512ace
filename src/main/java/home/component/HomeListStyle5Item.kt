/*
 * Renders one home-screen section: a title over a dark vertical gradient, then plays that scroll
 * sideways in stacked groups of three. HomeListStyle5Item draws the title and a LazyRow, and hands
 * the row's scope to addChunkRows. addChunkRows splits bean.plays into groups and emits one
 * LazyColumn per group. Each play is drawn by the ListStyle5 extension as a cover image beside its
 * play count, name and tags. No state is kept: everything is read from the bean passed in, which
 * defaults to a HomeShortDramaBean built with no arguments.
 */
package home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.res.MipmapRes
import app.ui.widget.MyGlideImage
import app.util.formatCount

import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

/**
 * 列表5 横向滑动
 */
@Composable
fun HomeListStyle5Item(bean: HomeShortDramaBean = HomeShortDramaBean()) {
    // Padding comes before background, so the 16.dp above and below lie outside the gradient,
    // which fades from an opaque colour to one at 40% alpha.
    Column(
        modifier = Modifier
            .padding(top = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color(0xFF4C1C28),
                        Color(0xFF2B0E0E).copy(alpha = 0.4f)
                    )
                )
            )
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = bean.theaterTitle,
            modifier = Modifier.padding(start = 16.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Spacer(modifier = Modifier.height(10.dp))

        LazyRow(
            modifier = Modifier
                .padding(start = 16.dp)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Passing the row's scope lets this plain, non-composable helper add the row's items
            // directly.
            addChunkRows(bean, this)
        }
    }
}

private fun addChunkRows(bean: HomeShortDramaBean, lazyListScope: LazyListScope) {
    // Groups of three fill from the front, so 7 plays give groups of 3, 3 and 1, and the last
    // column is shorter. An empty plays list gives no groups and an empty row.
    val chunkedList = bean.plays.chunked(3)

    // There is one row item per group; the index is only used to look up its group, and every item
    // shares the same null content type.
    lazyListScope.items(chunkedList.size, contentType = { null }) { index ->
        val chunk = chunkedList[index]
        // The column sits inside a horizontally scrolling row, and the 600.dp cap keeps its height
        // bounded. Each entry is at least 116.dp of cover plus 14.dp of bottom padding, so a full
        // group of three takes about 390.dp when the text is no taller than the cover.
        LazyColumn(
            modifier = Modifier.heightIn(max = 600.dp) // 限制最大高度
        ) {
            items(chunk.size, contentType = { null }) { innerIndex ->
                chunk[innerIndex].ListStyle5()
            }
        }
    }
}

@Composable
private fun HomeShortDramaBean.Play.ListStyle5(modifier: Modifier = Modifier) {
    // This is only an alias for the receiver, so the body reads as play.x.
    val play = this

    // The fixed 229.dp width works out as 90.dp of cover, 10.dp of start padding and 20.dp of end
    // padding, which leaves 109.dp for the text column.
    Row(
        modifier = Modifier
            .padding(bottom = 14.dp)
            .width(229.dp)
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        MyGlideImage(
            play.coverPath(),
            modifier = Modifier
                .width(90.dp)
                .clip(RoundedCornerShape(8.dp))
                .height(116.dp),
        )

        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 20.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier
                .padding(top = 5.dp)
                .fillMaxWidth()
                .align(Alignment.Start),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = MipmapRes.ic_home_list_5_hot),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp , 13.dp)
                )

                Text(
                    text = formatCount(play.playTrackNum.toIntOrNull() ?: 0),
                    modifier = Modifier.padding(3.dp),
                    color = Color(0xFFE5360D),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }

            Text(
                text = play.playName,
                modifier = Modifier.padding(top = 5.dp),
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // Tags use the same size, line height and two-line ellipsis as the name, and are set
            // apart from it only by the grey colour.
            Text(
                text = play.tagsPath(),
                modifier = Modifier.padding(top = 5.dp),
                color = Color(0xFF787878),
                fontSize = 12.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

    }

}
