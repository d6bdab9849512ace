/*
 * Lays out child composables in a fixed number of equal-width columns, dropping each child into
 * whichever column is currently shortest. A single remembered MeasurePolicy first measures every
 * child at the column width. It then assigns each child an (x, y) position while keeping a running
 * height for each column. Finally it places the children and reports the tallest column plus
 * padding as the layout height.
 */
package app.grid

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 交错式垂直网格布局组件 支持自定义列数、间距、内边距，并能平衡列高度（类似 瀑布流效果）
 *
 * @param columns 列数（必须大于0）
 * @param modifier 组件修饰符
 * @param contentPadding 网格内容的内边距
 * @param verticalSpacing 同一列中元素之间的垂直间距
 * @param horizontalSpacing 不同列之间的水平间距
 * @param content 网格中要显示的可组合内容
 */
@Composable
fun StaggeredVerticalGrid(
    columns: Int,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),  // 默认无内边距
    verticalSpacing: Dp = 8.dp,  // 默认垂直间距8dp
    horizontalSpacing: Dp = 8.dp, // 默认水平间距8dp
    content: @Composable () -> Unit
) {
    // This check runs before any measuring, because the column width is divided by columns and
    // IntArray(columns) is sized from it.
    if (columns <= 0) {
        throw IllegalArgumentException("列数必须大于0")
    }

    // The policy is rebuilt only when padding, column count or spacing change; new content reuses
    // the existing policy.
    val measurePolicy = remember(contentPadding, columns, horizontalSpacing, verticalSpacing) {
        MeasurePolicy { measurables, constraints ->
            val layoutDirection = layoutDirection
            // Start and end padding are resolved to left and right for the current layout
            // direction before the width is split.
            val horizontalPadding = contentPadding.calculateLeftPadding(layoutDirection) + contentPadding.calculateRightPadding(layoutDirection)

            // 计算单个列的宽度（考虑内边距和列间距，确保非负）
            val childWidth = maxOf((maxOf(constraints.maxWidth - horizontalPadding.roundToPx(), 0) -
                    (columns - 1) * horizontalSpacing.roundToPx()) / columns, 0)

            // 初始化每列高度数组，初始为内容顶部内边距
            val columnHeights = IntArray(columns) { contentPadding.calculateTopPadding().roundToPx() }

            // 测量子组件，宽度固定为列宽，高度沿用父约束
            val placeables: List<Placeable> = measurables.map { measurable ->
                val itemConstraints = constraints.copy(
                    minWidth = childWidth,
                    maxWidth = childWidth
                )
                // Only the width is pinned to childWidth; min and max height pass through from the
                // parent, so each child keeps its own height.
                measurable.measure(itemConstraints)
            }

            // 布局每个子组件：优先放到当前高度最小的列
            val positions = placeables.map { placeable ->
                // 找到当前高度最小的列
                val columnIndex = columnHeights.indices.minByOrNull { columnHeights[it] } ?: 0

                // 计算位置：相对水平位置 = 内边距左 + 列索引 * (列宽 + 水平间距)
                val x = contentPadding.calculateLeftPadding(layoutDirection).roundToPx() +
                        columnIndex * (childWidth + horizontalSpacing.roundToPx())
                val y = columnHeights[columnIndex] // 该列当前高度

                // 该列高度增加 元素高度 + 垂直间距
                columnHeights[columnIndex] += placeable.height + verticalSpacing.roundToPx()

                x to y
            }

            // 计算总内容高度（最大列高 + 内边距底部，减去最后多加的一个间距）
            val totalHeight = (columnHeights.maxOrNull() ?: 0) +
                    contentPadding.calculateBottomPadding().roundToPx() -
                    verticalSpacing.roundToPx()

            // 返回布局结果
            layout(constraints.maxWidth, totalHeight) {
                placeables.forEachIndexed { index, placeable ->
                    val (x, y) = positions[index]
                    // place uses absolute coordinates, so x stays measured from the left edge in
                    // both layout directions.
                    placeable.place(x, y)
                }
            }
        }
    }

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}
