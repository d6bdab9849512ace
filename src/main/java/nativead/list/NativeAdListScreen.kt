/*
 * Builds a dark-themed feed screen with twenty rows, in which every fourth row is a native ad slot
 * and the others are content cards with a remote thumbnail. NativeAdListScreen builds the mixed
 * list once and wraps it in a Scaffold with a custom top bar. It passes the Scaffold's inner
 * padding to NativeAdListContent, which hands its LazyColumn scope to buildItems. buildItems
 * chooses, row by row, between NativeAdListItem and ContentItemView, and ContentItemView lays out
 * the card through ContentItemCardContent.
 */
package nativead.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.nativead.ImageSize
import app.nativead.NativeAdListItem
import app.ui.widget.MyGlideImage

/**
 * 信息流列表页面
 * 演示如何将原生广告无缝集成到列表中
 */
@Composable
fun NativeAdListScreen(
    title: String,
    onBackClick: () -> Unit,
) {
    val context = LocalContext.current

    // 创建混合数据列表
    val mixedItems = remember {
        // remember has no keys, so this block runs only on first composition, and later
        // recompositions reuse the same list and ids. Those ids serve as stable LazyColumn keys.
        val internalPageItems = mutableListOf<ContentItem>()
        for (i in 1..20) {
            // The check i % 4 == 0 matches i = 4, 8, 12, 16 and 20, giving 5 ad slots and 15
            // content rows.
            if (i % 4 == 0) {
                // 默认广告位
                val adSize = when (i % 8) {
                    // An ad index is a multiple of 4, so i % 8 is 0 or 4. For example, i = 8 or 16
                    // gives Small, and i = 4, 12 or 20 gives Medium.
                    0 -> ImageSize.Small
                    4 -> ImageSize.Medium
                    else -> ImageSize.Large
                }
                // Ad ids use the "ad_" prefix and content ids use "content_", so every key is
                // unique across the list. Ad entries keep an empty description and no thumbnail
                // because buildItems never renders them as cards.
                internalPageItems.add(
                    ContentItem(
                        id = "ad_$i",
                        title = "广告位",
                        description = "",
                        isAd = true,
                        imageSize = adSize,
                    )
                )
            } else {
                // 添加测试图片URL
                internalPageItems.add(
                    ContentItem(
                        id = "content_$i",
                        title = "内容标题 $i",
                        description = "这是第 $i 条内容的描述信息，展示一些相关的文本内容。",
                        thumbnailUrl = "https://picsum.photos/200/300?random=${i}"
                    )
                )
            }
        }
        internalPageItems
    }

    // The Scaffold's paddingValues carry the top bar height, and NativeAdListContent applies them
    // so the first row is not hidden under the bar.
    Scaffold(
        topBar = { NativeAdTopBar(title = title, onBackClick = onBackClick) },
        containerColor = Color(0xFF0D0D0D),
    ) { paddingValues ->
        NativeAdListContent(
            items = mixedItems,
            paddingValues = paddingValues
        )
    }
}

/**
 * TopAppBar is marked experimental in Material3, so its use must be opted into here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NativeAdTopBar(
    title: String,
    onBackClick: () -> Unit
) {
    // statusBarsPadding moves the bar below the system status bar instead of drawing behind it.
    TopAppBar(
        title = { TopBarTitle(title) },
        modifier = Modifier.statusBarsPadding(),
        navigationIcon = { TopBarBackIcon(onBackClick) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color(0xFF1A1A1A)
        )
    )
}

@Composable
private fun TopBarTitle(title: String) {
    Text(
        text = title,
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun TopBarBackIcon(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // Rotating the downward arrow 90 degrees clockwise makes it point left, so it reads as a
        // back arrow.
        Icon(Icons.Outlined.KeyboardArrowDown, "", modifier = Modifier
            .rotate(90f)
            , tint = Color.White)
    }
}

@Composable
fun NativeAdListContent(
    items: List<ContentItem>,
    paddingValues: PaddingValues
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // buildItems is a plain function rather than a LazyListScope extension, so the receiver is
        // passed explicitly.
        buildItems(items, this)
    }
}

/**
 * 构建列表项
 */
private fun buildItems(
    items: List<ContentItem>,
    scope: LazyListScope,
) = scope.items(
    count = items.size,
    key = { items[it].id },
    contentType = { null },
) {
    // Each row is looked up by index in the same list that supplies the key lambda. Lazy list keys
    // must be unique, which the "ad_"/"content_" ids ensure.
    val item = items[it]
    // Ad rows get only vertical padding and take their image size from the entry. Content rows get
    // horizontal padding inside ContentItemView.
    if (item.isAd) {
        NativeAdListItem(
            modifier = Modifier.padding(vertical = 8.dp),
            imageSize = item.imageSize,
        )
    } else {
        // The click handler here is empty, so tapping a content card has no effect beyond the
        // click indication.
        ContentItemView(item = item, onClick = {})
    }
}

/**
 * 普通内容项
 */
@Composable
fun ContentItemView(item: ContentItem, onClick: () -> Unit) {
    // clickable comes after padding, so the 16dp/8dp margins are outside the touch area.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFF1A1A1A)
        )
    ) {
        ContentItemCardContent(item)
    }
}

/**
 * This is an extension on ColumnScope, so it can only be called inside a column-scoped lambda such
 * as the Card content.
 */
@Composable
private fun ColumnScope.ContentItemCardContent(item: ContentItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 图标图片
        item.thumbnailUrl?.let { thumbnailUrl ->
            Box(
                modifier = Modifier
                    .size(80.dp, 100.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF2A2A2A)),
            ) {
                MyGlideImage(model = thumbnailUrl, modifier = Modifier.fillMaxSize())
            }
            // The spacer sits inside the let block, so a row without a thumbnail URL starts its
            // text at the left edge with no gap.
            Spacer(modifier = Modifier.width(12.dp))
        }

        // 文本内容 - 添加 weight 确保占据剩余宽度
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The weighted column takes whatever width remains after the 80dp image and 12dp
            // spacer. Title and description are each capped at two lines with an ellipsis.
            Text(
                text = item.title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = item.description,
                color = Color.Gray,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
