/*
 * Shows a charge screen as a transparent full-size card holding either a loading indicator or a
 * scrolling list of purchase sections. FullChargeView applies only the top inset of the optional
 * padding and passes its data and click callbacks to CardContent. CardContent reads the
 * caller-owned loading state and otherwise builds a LazyColumn through buildItems. buildItems adds
 * six items in a fixed order: a coins header, special offers, passes, membership, tips and a
 * spacer. Each offer section composes nothing when its list is empty, and the callbacks reach the
 * section composables unchanged.
 */
package app.pay.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo

import app.payment.dialog.MembershipSection
import app.payment.dialog.TypeTwoComposables
import app.res.StringResources
import app.ui.widget.LoadingView

@Composable
fun FullChargeView(
    coins: String = "0",
    vip: String = "0",
    oneTimes: List<OneTime> = emptyList(),
    passes: List<PassInfo> = emptyList(),
    vips: List<VipInfo> = emptyList(),
    onSpecialOfferClick: (OneTime) -> Unit = {},
    onPassClick: (PassInfo) -> Unit = {},
    onVipClick: (VipInfo) -> Unit = {},
    values: PaddingValues? = null,
    loading: MutableState<Boolean>
) {
    // Only the top inset of values is used, and a null values gives 0.dp; the bottom, start and
    // end insets are ignored.
    Card(
        modifier = Modifier
            .padding(top = values?.calculateTopPadding() ?: 0.dp)
            .fillMaxSize(),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
        )
    ) {
        CardContent(
            loading, coins, vip, oneTimes, onSpecialOfferClick, passes, onPassClick, vips, onVipClick
        )
    }
}

@Composable
private fun ColumnScope.CardContent(
    loading: MutableState<Boolean>,
    coins: String, vip: String, oneTimes: List<OneTime>,
    onSpecialOfferClick: (OneTime) -> Unit, passes: List<PassInfo>,
    onPassClick: (PassInfo) -> Unit, vips: List<VipInfo>,
    onVipClick: (VipInfo) -> Unit
) {
    // Reading loading.value here subscribes this composable to the state, so when the caller
    // changes it the card switches between LoadingView and the list.
    if (loading.value) {
        LoadingView()
    } else {
        val values = PaddingValues(bottom = 16.dp)
        // The content lambda is rebuilt only when one of these eight keys differs from the
        // previous composition; otherwise the same lambda instance is handed to LazyColumn.
        val content: LazyListScope.() -> Unit = remember(
            coins,
            vip,
            oneTimes,
            onSpecialOfferClick,
            passes,
            onPassClick,
            vips,
            onVipClick
        ) {
            {
                // Here this is the LazyListScope receiver of the content lambda, passed explicitly
                // because buildItems is not an extension.
                buildItems(
                    coins,
                    vip, oneTimes,
                    onSpecialOfferClick, passes,
                    onPassClick, vips, onVipClick, this
                )
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = rememberLazyListState(),
            contentPadding = values,
            content = content
        )
    }
}

private fun buildItems(
    coins: String, vip: String,
    oneTimes: List<OneTime>,
    onSpecialOfferClick: (OneTime) -> Unit,
    passes: List<PassInfo>,
    onPassClick: (PassInfo) -> Unit,
    vips: List<VipInfo>,
    onVipClick: (VipInfo) -> Unit,
    lazyListScope: LazyListScope
) {
    // Item order here is the on-screen order, and the header item is added even when coins and vip
    // keep their "0" defaults.
    lazyListScope.item { ChargeHeaderItem(coins, vip) }
    lazyListScope.item { SpecialOfferItem(oneTimes, onSpecialOfferClick) }
    lazyListScope.item { ChargeListItem(passes, onPassClick) }
    // The membership section also receives passes, although it is shown or hidden based only on
    // vips.
    lazyListScope.item { MembershipItem(vips, passes, onVipClick) }
    // The tips and spacer items take shared lambdas from TypeTwoComposables directly as their item
    // content.
    lazyListScope.item(content = TypeTwoComposables.tipsSectionLambda)
    lazyListScope.item(content = TypeTwoComposables.spacerLambda)
}

@Composable
private fun LazyItemScope.ChargeHeaderItem(
    coins: String, vip: String
) {
    CoinsInfoSection(coins, vip)
}

@Composable
private fun LazyItemScope.SpecialOfferItem(
    oneTimes: List<OneTime>,
    onSpecialOfferClick: (OneTime) -> Unit
) {
    // With an empty list this item composes nothing, but it still takes an index in the
    // LazyColumn.
    if (oneTimes.isNotEmpty()) {
        RechargeSection(
            title = stringResource(StringResources.specialOffer),
            options = oneTimes,
            onItemClick = onSpecialOfferClick
        )
    }
}

@Composable
private fun LazyItemScope.ChargeListItem(
    passes: List<PassInfo>,
    onPassClick: (PassInfo) -> Unit
) {
    if (passes.isNotEmpty()) {
        PassSection.passSection(
            options = passes,
            onItemClick = onPassClick
        )
    }
}

@Composable
private fun LazyItemScope.MembershipItem(
    vips: List<VipInfo>,
    passes: List<PassInfo>,
    onVipClick: (VipInfo) -> Unit
) {
    // With vips empty nothing is shown, even when passes has entries.
    if (vips.isNotEmpty()) {
        MembershipSection(
            title = stringResource(StringResources.membership),
            passes = passes,
            vips = vips,
            onVipChosen = onVipClick
        )
    }
}
