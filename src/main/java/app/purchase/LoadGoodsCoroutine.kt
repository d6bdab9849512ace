/*
 * Replaces the goods state: it clears it, picks Google Play or balance goods by pay channel,
 * selects the first VIP (null if none), refreshes the derived values, hides the popup and loads
 * pay options before calling onDone.
 */
package app.purchase

import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import app.pay.PayChannel

internal suspend fun PaymentLogic.loadGoods(goods: GoodsList, onDone: () -> Unit) {
    state.goodsState.value = null
    state.setGoods(goods)
    state.goodsState.value =
        if (state.payChannel.value == PayChannel.GOOGLE_PAY) state.googlePayGoods
        else state.balanceGoods
    val selected = state.goodsState.value?.vipInfos?.getOrNull(0)
    state.selectedVip.value = selected
    updatePaymentMethod()
    updateAmounts()
    updateTitles()
    state.popupVisible.value = false
    loadPayOptions()
    onDone()
}
