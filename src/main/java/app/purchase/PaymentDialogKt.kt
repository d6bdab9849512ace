/*
 * Shows a purchase bottom sheet driven by a PaymentLogic and its state, picking one of two content
 * layouts. Both top-level variables are reset to the passed logic on each composition, so the
 * payment callbacks reach the most recent logic. The sheet shows only while visibleState is true,
 * and dismissing it calls closePaymentPanel.
 */
package app.purchase

import syleria.AdUnlockEntry
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.payment.dialog.PaymentDialogContentTypeTwo
import payment.widget.typeone.PaymentDialogContent

/**
 * Module-level holder that starts with its own PaymentLogic(true) and is replaced by whatever
 * logic PaymentDialog receives.
 */
var paymentViewModel = PaymentLogic(true)

/**
 * Read once from the initial paymentViewModel; it does not follow later reassignments of
 * paymentViewModel, so PaymentDialog sets both together.
 */
var uiState = paymentViewModel.state

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentDialog(logic: PaymentLogic = PaymentLogic(true)) {
    // The content callbacks call paymentViewModel rather than logic, so this reassignment is what
    // points them at the logic passed to this call.
    paymentViewModel = logic
    uiState = logic.state
    val context = LocalContext.current
    // Runs before the visibility check, so the context is handed over even while the sheet is
    // hidden.
    uiState.setAppContext(context)
    val visibleState = logic.state.visibleState
    val selectedGoodsState = uiState.goodsState
    val walletState = uiState.walletState
    val unlockState = uiState.unlockState
    // Returning here skips composing the sheet, so the sheet state below is remembered only while
    // the sheet is visible.
    if(!visibleState.value) {
        return
    }
    // Skipping the partial state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val sheetShape = RoundedCornerShape(
        topStart = 12.dp,
        topEnd = 12.dp
    )

    ModalBottomSheet(
        onDismissRequest = {logic.closePaymentPanel()},
        sheetState = sheetState,
        shape = sheetShape,
        containerColor = Color.Transparent,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AdUnlockEntry(
                modifier = Modifier.padding(start = 10.dp),
                state = logic.activity?.adController?.viewModel?.paywallFloatEnabled ?: mutableStateOf(false)
            )
            Spacer(modifier = Modifier.height(15.dp))
            // Only pageIndex 1 selects the second layout; any other value, including 0, uses
            // PaymentDialogContent. Both layouts get empty lists when goodsState holds null.
            if(uiState.pageIndex.value == 1) {
                PaymentDialogContentTypeTwo(
                    title = unlockState.value.seriesPrice.toString(),
                    subtitle = walletState.value.balanceNum,
                    maxHeight = 500.dp,
                    oneTimes = selectedGoodsState.value?.timeList ?: listOf(),
                    passes = selectedGoodsState.value?.passInfos ?: listOf(),
                    membership = selectedGoodsState.value?.vipInfos ?: listOf(),
                    onOneTimeSelected = { paymentViewModel.payForOneTime(it) },
                    onPassChosen = { paymentViewModel.payForPass(it) },
                    onVipChosen = { paymentViewModel.payForVip(it) },
                    showPayChannelDialog = uiState.confirmState,
                    loading = uiState.loadingState,
                    theTPShow = uiState.payShowState,
                    payChannel = uiState.payChannelState,
                    purchaseState = uiState
                )
            }else{
                // Unlike the type-two layout, this one receives no confirm, loading, pay-channel
                // or purchase state.
                PaymentDialogContent(
                    seriesPrice = unlockState.value.seriesPrice.toString(),
                    balance = walletState.value.balanceNum,
                    widgetHeight = 500.dp,
                    timeList = selectedGoodsState.value?.timeList ?: listOf(),
                    passInfos = selectedGoodsState.value?.passInfos ?: listOf(),
                    vipInfos = selectedGoodsState.value?.vipInfos ?: listOf(),
                    onOneTimeChosen = { paymentViewModel.payForOneTime(it) },
                    onPassChosen = { paymentViewModel.payForPass(it) },
                    onVipChosen = { paymentViewModel.payForVip(it) },
                )
            }
        }
    }
}
