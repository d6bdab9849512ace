/*
 * Lays plays out either as one horizontally scrolling row or as a grid built from a Column of
 * weighted Rows. The caller supplies the cell drawing and applies the Modifier it is handed, which
 * is where the cell width comes from.
 */
package home.component

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

/**
 * Lays plays out in rows of [columns] equal cells with [gap] between cells and rows (isVertical),
 * or in one horizontally scrolling row. Empty cells of the last row are filled with [placeholder].
 */
@Composable
fun PlayRowList(
    columns: Int,
    plays: List<HomeShortDramaBean.Play>,
    isVertical: Boolean,
    placeholder: @Composable () -> Unit,
    gap: Dp,
    item: @Composable (HomeShortDramaBean.Play, Modifier) -> Unit
) {
    // Horizontal mode ignores columns and placeholder. Each card gets a bare Modifier, so its
    // width comes from the card itself.
    if (!isVertical) {
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(gap)
        ) {
            plays.forEach { play -> item(play, Modifier) }
        }
        // Without this return the grid below would also be drawn.
        return
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(gap)
    ) {
        // chunked throws on a size below 1, so 0 or negative columns become one column. With 3
        // columns, 7 plays become rows of 3, 3 and 1.
        plays.chunked(columns.coerceAtLeast(1)).forEach { rowPlays ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(gap)
            ) {
                rowPlays.forEach { play ->
                    Box(modifier = Modifier.weight(1f)) { item(play, Modifier.fillMaxWidth()) }
                }
                // Pads a short last row so every cell keeps the same weight. A row of 1 with 3
                // columns gets 2 placeholders. A full row gets 0, and repeat does nothing for a
                // negative count.
                repeat(columns - rowPlays.size) {
                    Box(modifier = Modifier.weight(1f)) { placeholder() }
                }
            }
        }
    }
}
