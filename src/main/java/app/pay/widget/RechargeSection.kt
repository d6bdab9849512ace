/*
 * Lays out one-time recharge options as a two-column grid, building each row by hand from list
 * indices. Tapping any cell passes that option to onItemClick. Cells share each row's width
 * equally, so an odd count leaves a blank right cell in the last row.
 */
package app.pay.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.membership.widget.RechargeItem
import com.eldetor.sv.newimage.models.antom.shop.OneTime

@Composable
fun RechargeSection(
    title: String,
    options: List<OneTime>,
    onItemClick: (OneTime) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        
        // 充值套餐列表 - 两列显示
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 将数据分成两列显示
            val rows = (options.size + 1) / 2
            // The row count is a rounded-up half of the list size: 5 options give (5+1)/2 = 3 rows
            // and 4 give 2. An empty list gives 0 rows, so nothing is drawn and no index is read.
            for (i in 0 until rows) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // 左列
                    val leftIndex = i * 2
                    // The left cell always exists, because 2i never exceeds size-1 for any i below
                    // the row count; for example, size 5 at i=2 gives index 4. The click lambda
                    // captures that index, so it reports this cell's option.
                    RechargeItem(
                        time = options[leftIndex],
                        onSelected = { onItemClick(options[leftIndex]) },
                        modifier = Modifier.weight(1f)
                    )
                    
                    // 右列
                    val rightIndex = i * 2 + 1
                    // This check fails only in the last row when the size is odd; size 5 at i=2
                    // gives 5. In that case, a weighted Spacer fills the right half so the lone
                    // item keeps half the width instead of stretching across the row.
                    if (rightIndex < options.size) {
                        RechargeItem(
                            time = options[rightIndex],
                            onSelected = { onItemClick(options[rightIndex]) },
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        // 如果右列没有数据，添加空白占位
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
