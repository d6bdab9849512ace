/*
 * Shows recharge history as a LazyColumn of dark rounded cards and starts the next page load from
 * inside the list. RechargeRecordList handles scrolling and the load trigger, while the private
 * RechargeRecordRow lays out one RechargeInfo in three rows and keeps no state of its own.
 */
package recharge.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldetor.sv.newimage.models.order.RechargeInfo
import recharge.logic

/**
 * The recharge orders, newest first as the server sends them. Reaching the last row asks for the
 * next page once per list size, so an empty page ends the paging.
 */
@Composable
fun RechargeRecordList(records: List<RechargeInfo>) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 15.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        itemsIndexed(records) { index, record ->
            RechargeRecordRow(record)
            // Only the last row launches the effect, and an empty list has no rows, so it never
            // starts a load from here.
            if (index == records.size - 1) {
                // Keying on the size means that with 10 records, row 9 loads once under key 10.
                // After a page of 10 arrives, row 19 runs under key 20, while recomposing row 9
                // alone reruns nothing.
                LaunchedEffect(records.size) {
                    logic.loadRecords()
                }
            }
        }
    }
}

@Composable
private fun RechargeRecordRow(record: RechargeInfo) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF1F1F22), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Top row: the goods name on the left and the price on the right, pushed apart by
        // SpaceBetween.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = record.goodsTypeName, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            // goodsPrice is printed as it is after a fixed US$ prefix, with no number formatting.
            Text(text = "US$ ${record.goodsPrice}", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Coins orders show the coins and bonus credited; VIP and pass orders show their name only.
            val coins = if (record.payNum > 0 || record.bonusNum > 0) "+${record.payNum} / +${record.bonusNum}" else ""
            // The empty string still holds the left slot, so the pay status stays at the right
            // edge.
            Text(text = coins, color = Color(0xFFFFC46B), fontSize = 12.sp)
            Text(text = record.payStatusName, color = Color(0xFFADADAD), fontSize = 12.sp)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Bottom row: the formatted pay time and the pay method, both in the dimmer grey.
            Text(text = record.payTimeFmt, color = Color(0xFF8E8F94), fontSize = 12.sp)
            Text(text = record.payMethodName, color = Color(0xFF8E8F94), fontSize = 12.sp)
        }
    }
}
