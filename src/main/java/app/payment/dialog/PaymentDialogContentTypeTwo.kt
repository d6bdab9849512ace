/*
 * Builds the Compose content of a payment dialog: a card with a background image, a coins header
 * and a scrolling list of pass, membership and one-time recharge offers, followed by two more
 * items held by TypeTwoComposables. PaymentDialogContentTypeTwo is the entry point. It hands each
 * non-empty offer list to its section composable, which draws the items and reports a tap through
 * the caller's callback. Shared MutableState holders steer what appears: loading swaps the list
 * for LoadingView, theTPShow gates a pay-channel row pinned to the bottom, and
 * showPayChannelDialog drives a bottom sheet that exists only when a purchaseState is given. Both
 * the row and the sheet hand their choice to paymentViewModel.
 */
package app.payment.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.pay.PayChannel
import app.membership.widget.PassItem
import app.membership.widget.PayChannelsNew
import app.membership.widget.RechargeItem
import app.membership.widget.MembershipItem
import app.purchase.PurchaseState
import app.purchase.paymentViewModel
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.ui.widget.LoadingView
import paychannel.PayChannelBottomSheet

import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.t.order.TPShow

/**
 * Lays out one-time offers as a two-column grid; a tap on either cell reports the OneTime at that
 * cell's index to onSelect.
 */
@Composable
fun RechargeSection(
    title: String,
    list: List<OneTime>,
    onSelect: (OneTime) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Recharge items are laid out two per row
        val rowCount = (list.size + 1) / 2
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // rowCount is the item count halved and rounded up, so 5 items give (5+1)/2 = 3 rows
            // with one item in the last row, and an empty list gives 0 rows, so nothing is drawn
            // and no index is read.
            repeat(rowCount) { rowIndex ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Row r shows indices 2r and 2r+1; with 5 items, row 2 gets leftIndex 4 and
                    // rightIndex 5.
                    val leftIndex = rowIndex * 2
                    val rightIndex = leftIndex + 1

                    // leftIndex is always in range, because rounding up adds at most one row, and
                    // that row still has its first slot filled.
                    RechargeItem(
                        time = list[leftIndex],
                        onSelected = { onSelect(list[leftIndex]) },
                        modifier = Modifier.weight(1f)
                    )

                    // Only the last row of an odd-sized list fails this test.
                    if (rightIndex < list.size) {
                        RechargeItem(
                            time = list[rightIndex],
                            onSelected = { onSelect(list[rightIndex]) },
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        // The spacer takes the same weight as an item, so a lone last item keeps
                        // half the row width instead of stretching across it.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Draws only the vips list, one MembershipItem per entry in list order, passing its position as
 * index.
 */
@Composable
fun MembershipSection(
    title: String,
    passes: List<PassInfo>,
    vips: List<VipInfo>,
    onVipChosen: (VipInfo) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each click lambda captures its own item, so the VipInfo reported is the one drawn in
            // that row.
            vips.forEachIndexed { index, item ->
                MembershipItem(
                    index = index,
                    data = item,
                    onItemClick = {
                        onVipChosen(item)
                    }
                )
            }
        }
    }
}

/**
 * Stacks the pass entries vertically; the click is handled by the wrapping Box rather than by
 * PassItem, so the full row width is tappable.
 */
@Composable
fun PassSection(
    list: List<PassInfo>,
    onPassChosen: (PassInfo) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            list.forEachIndexed { index, item ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onPassChosen(item) }
                ) {
                    PassItem(
                        passInfo = item,
                        index = index
                    )
                }
            }
        }
    }
}

/**
 * title and subtitle go to CoinsInfoSection as coins and balanceCoins. The offer lists default to
 * empty, which hides their sections. The four MutableState holders are required and are read here
 * or shared with child composables.
 */
@Composable
fun PaymentDialogContentTypeTwo(
    title: String = "50",
    subtitle: String = "50",
    maxHeight: Dp = 500.dp,
    oneTimes: List<OneTime> = emptyList(),
    passes: List<PassInfo> = emptyList(),
    membership: List<VipInfo> = emptyList(),
    onOneTimeSelected: (OneTime) -> Unit = {},
    onPassChosen: (PassInfo) -> Unit = {},
    onVipChosen: (VipInfo) -> Unit = {},
    loading: MutableState<Boolean>,
    showPayChannelDialog: MutableState<Boolean>,
    theTPShow: MutableState<TPShow>,
    payChannel: MutableState<out PayChannel?>,
    purchaseState: PurchaseState? = null
) {
    // The card has a fixed height of maxHeight and a transparent container colour, so the gradient
    // drawn with the same top-rounded shape shows through.
    Card(
        modifier = Modifier
            .height(maxHeight)
            .background(
                brush = Brush.verticalGradient(
                    *AppColors.sliderStops,
                ),
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            )
            .fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        colors = CardDefaults
            .cardColors(containerColor = Color.Transparent),
    ) {
        // The Box stacks its children in order: the image at the back, then the content column,
        // then the channel row and sheet drawn on top.
        Box(
            modifier = Modifier.background(
                AppColors.accent
            )
        ) {
            // FillWidth scales the picture to the card's width while keeping its aspect ratio.
            Image(
                painter = painterResource(MipmapRes.pic_pay_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            Column(
                modifier = Modifier.wrapContentHeight()
            ) {
                CoinsInfoSection(
                    coins = title,
                    balanceCoins = subtitle
                )
                // Reading loading.value here makes this part recompose when the holder changes.
                // While it is true, the offer list is not composed at all.
                if (loading.value) {
                    LoadingView()
                } else {
                    // fillMaxSize lets the list take the height left under the header, so the
                    // offers scroll inside the fixed card height. The bottom padding keeps the
                    // last item clear of the edge.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = rememberLazyListState(),
                        contentPadding = PaddingValues(
                            bottom = 16.dp
                        ),
                    ) {
                        // Each section is its own lazy item and composes to nothing when its list
                        // is empty, so the order is passes, membership, recharge, then the two
                        // trailing items.
                        item {
                            if (passes.isNotEmpty()) {
                                PassSection(passes, onPassChosen)
                            }
                        }
                        item {
                            if (membership.isNotEmpty()) {
                                MembershipSection(
                                    title = stringResource(StringResources.membership),
                                    passes = passes,
                                    vips = membership,
                                    onVipChosen = onVipChosen
                                )
                            }
                        }
                        item {
                            if (oneTimes.isNotEmpty()) {
                                RechargeSection(
                                    title = stringResource(StringResources.specialOffer),
                                    list = oneTimes,
                                    onSelect = onOneTimeSelected
                                )
                            }
                        }
                        // The two trailing items take their content from lambdas stored on
                        // TypeTwoComposables rather than from inline blocks.
                        item(
                            content = TypeTwoComposables.tipsSectionLambda
                        )
                        item(
                            content = TypeTwoComposables.spacerLambda
                        )
                    }
                }
            }
            // Shown only when theTPShow allows it. The row is aligned to the bottom of the Box,
            // over the list, and a channel choice starts payment at once with that channel and the
            // item passed along with it.
            if (theTPShow.value.allowJHPay) {
                PayChannelsNew(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    selectedPay = payChannel,
                    payInfo = theTPShow,
                    onSelect = { channel, thirdPayShowItemVO ->
                        paymentViewModel.startPayment(
                            payChannel = channel,
                            pendingPayItem = thirdPayShowItemVO
                        )
                    }
                )
            }
            // The sheet is composed only when purchaseState is non-null, and its visibility comes
            // from showPayChannelDialog. On selection only the detail is passed to
            // onPayMethodSelected, and the second argument is dropped.
            purchaseState?.let {
                PayChannelBottomSheet(
                    show = showPayChannelDialog,
                    logic = it.payChannelLogic,
                    onChannelSelect = { detail, _ ->
                        paymentViewModel.onPayMethodSelected(detail)
                    }
                )
            }
        }
    }
}
