/*
 * Renders a home-screen section that shows every play of a HomeShortDramaBean as a fixed 158dp
 * row. HomeListStyle1Item sizes a LazyColumn so all rows fit, and hands each play to ListStyle1 to
 * draw. ListStyle1 draws the cover, title, status badge, counters, description, a Play button and
 * a collect icon. A collect tap goes back up through HomeListStyle1Item to the caller's
 * onCollectClick with that row's play. The badge text and colour come from playStatus, and the
 * collect icon comes from trackStatus, so both change only when the caller supplies new data.
 */
package home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
 * Lays out a 10dp gap and then a lazy list of plays whose maximum height is the sum of the row
 * heights, so every play can show without scrolling inside the list.
 */
@Composable
fun HomeListStyle1Item(
    item: HomeShortDramaBean, // 传入数据源
    onCollectClick:(HomeShortDramaBean.Play) -> Unit,
) {
    // 1. 定义尺寸与间距
    val itemHeight = 158.dp
    // itemHeight must stay equal to the fixed 158dp height in ListStyle1. itemSpacing is used only
    // in the height formula and is not applied to the LazyColumn, so a nonzero value would need
    // matching spacing in the list as well.
    val itemSpacing = 0.dp

    // 2. 计算数据行数
    // 逻辑：每个元素一行 (ListStyle1)，N个元素需要 N 行
    val logicRowCount = if (item.plays.isEmpty()) 0 else {
        // Each play gets its own row, so 4 plays give 4 rows.
        item.plays.size
    }

    // 3. 计算精准高度
    // 公式：行数 * 单行高 + (行数 - 1) * 间距
    val calculatedHeight = if (logicRowCount == 0) {
        // With no plays the cap is 0dp, so the list takes no height and only the spacer is left.
        // This branch also stops a nonzero spacing from being multiplied by -1. For example, 3
        // plays give 3 * 158 + 2 * 0 = 474dp.
        0.dp
    } else {
        (itemHeight * logicRowCount) + (itemSpacing * (logicRowCount - 1))
    }


    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // This gap sits outside the LazyColumn, so it is not counted in calculatedHeight.
        Spacer(modifier = Modifier.height(10.dp))
        // The height cap allows for N rows of 158dp with no gaps, as the list emits one 158dp
        // ListStyle1 per play. For 7 plays the cap is 7 * 158 = 1106dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                // 使用 heightIn 限制最大高度，允许在数据较少时收缩
                .heightIn(max = calculatedHeight)
        ) {
            // 使用 items 遍历数据
            items(item.plays) { itemData ->
                // 调用子组件
                ListStyle1(
                    item = itemData,
                    onCollectClick = {
                        onCollectClick.invoke(itemData)
                    }
                )
            }
        }
    }
}

/**
 * 子项：绘制封面、文字、标签
 */
@Composable
fun ListStyle1(
    item: HomeShortDramaBean.Play,
    onCollectClick: (HomeShortDramaBean.Play) -> Unit
) {
    // 根据状态决定颜色
    // status == "1" 为完结，其他为更新中
    val isCompleted = item.playStatus == "1"
    // Any playStatus other than exactly "1", including an empty string, counts as still updating
    // and uses the green colour and the "updating" text.
    val statusColor = if (isCompleted) Color(0xFFFE6F00) else Color.Green
    val statusText = if (isCompleted) "Completes" else "updating"

    // The row height is fixed so that it matches itemHeight in HomeListStyle1Item. If rows grew
    // taller than the cap, the last rows would be pushed into scrolling inside the list.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(158.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 2. 封面图 (MyGlideImage)
        MyGlideImage(
            model = item.coverPath(),
            modifier = Modifier.width(width = 110.dp)
                .clip(RoundedCornerShape(8.dp)),
        )

        // The Box takes the width left after the 110dp cover and 12dp side padding. It stacks
        // three children in the same area: the title and badge column, a counters row centred
        // vertically, and a description and actions column pinned to the bottom.
        Box(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // The title and badge start from the top of the Box, inset 5dp vertically.
            Column(
                modifier = Modifier
                    .padding(vertical = 5.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // 1. 标题 (左侧)
                Text(
                    text = item.playName,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                Spacer(modifier = Modifier.height(5.dp))

                // The badge has a fixed 67dp width with centred text. Its border, its 20% alpha
                // fill and its text colour all come from statusColor.
                Text(
                    text = statusText,
                    modifier = Modifier
                        .border(
                            width = 0.5.dp,
                            color = statusColor,
                            shape = RoundedCornerShape(4.dp)
                        )

                        .background(
                            color = statusColor.copy(alpha = 0.2f),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .width(67.dp)
                        .wrapContentHeight(),
                    color = statusColor,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                )
            }

            // align(Center) puts the counters in the vertical middle of the Box, between the title
            // block and the bottom block; it takes no space from them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription marks the icon as decorative for accessibility
                // services.
                Image(
                    painter = painterResource(MipmapRes.ic_home_list_style_1),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                )
                // playTrackNum is a string, so an empty or non-numeric value becomes 0 before it
                // is passed to formatCount.
                Text(
                    text = formatCount(item.playTrackNum.toIntOrNull() ?: 0),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(3.dp),
                    color = Color(0xFFFFD33A),
                    fontSize = 14.sp,
                )
                // playTotal is joined directly to the suffix, so "12" shows as "12EPs" with no
                // space between.
                Text(
                    text = item.playTotal + "EPs",
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(16.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                )

            }
            // 简介 (Playdesc)

            Column(
                modifier = Modifier
                    .padding(bottom = 5.dp)
                    .fillMaxWidth()
                    .align(Alignment.BottomStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Setting lineHeight equal to fontSize keeps the two allowed lines to about 24sp,
                // which leaves room for the action row below inside the 158dp row.
                Text(
                    text = item.playDesc,
                    color = Color.White.copy(alpha = 0.4f),
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )

                Row(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // A fixed 76x32dp pill with a two-colour horizontal gradient; contentAlignment
                    // centres its label.
                    Box(
                        modifier = Modifier
                            .size(width = 76.dp, height = 32.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(Color(0xFFFF8A49), Color(0xFFFE3A3C))
                                ),
                                shape = RoundedCornerShape(16.dp)
                            )
                            // 点击暂无处理
                            .clickable { },
                        contentAlignment = Alignment.Center // 自动将 child 置于中心
                    ) {
                        Text(
                            text = "Play",
                            color = Color.White,
                            fontSize = 14.sp
                        )
                    }

                    // The icon is chosen from trackStatus alone. A tap passes the play to
                    // onCollectClick, which HomeListStyle1Item forwards to its own caller. Nothing
                    // here changes trackStatus, so the icon switches only after the caller
                    // recomposes with updated data.
                    Image(
                        painter = painterResource(id = if (item.trackStatus) MipmapRes.ic_home_list_collect_selected else MipmapRes.ic_home_list_collect_unselected),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 15.dp)
                            .size(width = 22.dp, height = 26.dp)
                            .align(Alignment.CenterVertically)
                            .clickable { onCollectClick(item) },
                    )

                }

            }
        }
    }
}
