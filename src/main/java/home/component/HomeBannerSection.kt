/*
 * Shows an auto-playing, looping carousel of banner images with a row of dot indicators in its
 * bottom-end corner. The local page state is written from inside each item's content and read by
 * both the dots and the colour effect. Clicks pass only the item index to onBannerClick, and page
 * changes pass that bean's bannerColor to onBannerColorChange.
 */
package home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.widget.MyGlideImage
import com.eldetor.sv.newimage.models.home.HomeBannerBean
import ui.banner.Banner

@Composable
fun HomeBannerSection(
    homeBannerData: List<HomeBannerBean>,
    onBannerClick: (Int) -> Unit = {},
    onBannerColorChange:(String) -> Unit = {}) {
    // Starts at 0, so the first dot is highlighted and item 0's colour is raised before any item
    // effect runs.
    var page by remember {
        mutableStateOf(0)
    }
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .fillMaxWidth()
            .height(189.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The click lambda drops the bean and forwards only its index.
        Banner(
            lists = homeBannerData,
            itemWidth = 375.dp,
            itemHeight = 189.dp,
            autoPlay = true,
            autoPlayInterval = 3000L,
            onItemClick = { it, bean ->
                onBannerClick(it)
            },
            isLoop = true,
        ){ index, bean ->
            // The banner passes the current page as index, so the page indicator follows it; the
            // page itself draws its own item.
            LaunchedEffect(index) { page = index }
            MyGlideImage(
                bean.fileUrl,
                Modifier.clip(RoundedCornerShape(8.dp)),
            )
        }
        // The background colour follows the current page, raised once per page change.
        LaunchedEffect(page, homeBannerData) {
            // getOrNull covers a page beyond a shrunken list (page 3 with two beans raises
            // nothing) and an empty list. Keying on homeBannerData as well re-raises the colour
            // when a new list arrives at the same page.
            homeBannerData.getOrNull(page)?.let { onBannerColorChange(it.bannerColor) }
        }
        Row(modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // One dot per bean, and only the dot at page is white. For example, three beans on
            // page 1 give grey, white, grey.
            repeat(homeBannerData.size) {
                Box(modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(if (it == page) Color.White else Color(0xFF9E9B9D)))
            }
        }
    }
}
