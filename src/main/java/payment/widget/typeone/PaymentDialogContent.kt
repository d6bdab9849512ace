/*
 * Builds a fixed-height pay sheet: a coins header, then one lazy list of pass items, VIP items,
 * coin packs paired two per row, and a closing item. Each tap only hands the chosen object back
 * through its callback. Choosing does not change anything in this composable.
 */
package payment.widget.typeone

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.membership.widget.PassItem
import app.payment.dialog.CoinsInfoSection
import app.theme.AppColors
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo

/**
 * The type-one pay sheet: episode price and balance, then passes, VIP plans and coin packs (two per
 * row), then the payment tips.
 */
@Composable
fun PaymentDialogContent(
    seriesPrice: String = "0",
    balance: String = "0",
    widgetHeight: Dp = 500.dp,
    timeList: List<OneTime> = emptyList(),
    passInfos: List<PassInfo> = emptyList(),
    vipInfos: List<VipInfo> = emptyList(),
    onOneTimeChosen: (OneTime) -> Unit = {},
    onPassChosen: (PassInfo) -> Unit = {},
    onVipChosen: (VipInfo) -> Unit = {},
) {
    // The height is fixed by widgetHeight. The list fills what the header leaves and scrolls past
    // that.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(widgetHeight)
            .background(AppColors.accent, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
    ) {
        // The header sits outside the LazyColumn, so it stays put while the offers scroll.
        CoinsInfoSection(seriesPrice, balance)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 15.dp, end = 15.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The whole pass item is clickable through the wrapping Column. Its index is passed to
            // PassItem.
            itemsIndexed(passInfos) { index, passInfo ->
                Column(Modifier.clickable { onPassChosen(passInfo) }) {
                    PassItem(passInfo, index)
                }
            }
            // VIP plans follow all passes; MembershipItem gets the tap callback directly.
            items(vipInfos) { vipInfo ->
                MembershipItem(vipInfo) { onVipChosen(vipInfo) }
            }
            // Pairs the coin packs: 5 packs give rows of 2, 2 and 1.
            items(timeList.chunked(2)) { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    row.forEach { oneTime ->
                        RechargeItem(oneTime, { onOneTimeChosen(oneTime) }, modifier = Modifier.weight(1f))
                    }
                    // A lone last pack gets a weighted spacer beside it, so it keeps half the row
                    // width instead of stretching across it.
                    if (row.size == 1) Spacer(Modifier.weight(1f))
                }
            }
            // Always added, even when all three offer lists are empty.
            item(content = ContentTypeOneSingletons.lambda)
        }
    }
}
