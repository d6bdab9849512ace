/*
 * Shows the charge screen by picking one of two plan layouts and laying a third-party payment
 * channel picker over it when the shared payment display state allows it. The caller owns the
 * MutableState holders theTPShow, loading and payChannel. The picker reads theTPShow and writes
 * the chosen channel into payChannel. A channel tap is sent through payThirdParty to the object
 * returned by getLogicCharge().
 */
package app.pay.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.t.order.ThirdPayShowItemVO
import app.charge.ChargePageLogic
import app.charge.getLogicCharge
import app.membership.widget.PayChannelsNew
import app.pay.PayChannel
import androidx.navigation.NavController

object ChargeContent {

    @Composable
    fun ChargeContent(
        price: String = "0",
        originalPrice: String = "0",
        oneTimes: List<OneTime> = emptyList(),
        passes: List<PassInfo> = emptyList(),
        vips: List<VipInfo> = emptyList(),
        onOneTimeClick: (OneTime) -> Unit = {},
        onPassClick: (PassInfo) -> Unit = {},
        onVipClick: (VipInfo) -> Unit = {},
        contentPadding: PaddingValues? = null,
        vipStyle: Boolean = false,
        navController: NavController,
        theTPShow: MutableState<TPShow>,
        loading: MutableState<Boolean>,
        payChannel: MutableState<PayChannel?>,
        logic: ChargePageLogic,
    ) {
        // Box stacks its children, so the picker, drawn after the plan view, sits on top of it at
        // the bottom center.
        Box {
            // True shows only passes and VIP plans and passes navController and logic; false adds
            // one-time purchases and both prices but takes neither navController nor logic.
            when (vipStyle) {
                true -> {
                    VipChargeView(
                        passes, vips, onPassClick, onVipClick, contentPadding, navController, loading, logic
                    )
                }
                false -> {
                    FullChargeView(
                        price, originalPrice, oneTimes, passes, vips,
                        onOneTimeClick, onPassClick, onVipClick, contentPadding, loading,
                    )
                }
            }

            // Reading theTPShow.value here makes the picker appear or vanish whenever the caller
            // changes that state.
            if (theTPShow.value.allowJHPay) {
                PayChannelsNew(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    selectedPay = payChannel,
                    payInfo = theTPShow,
                ) { channel, tpItem-> payThirdParty(channel, tpItem) }
            }
        }
    }

    /**
     * Gets the channel and item from the picker's callback, so the picker's selection decides what
     * is paid.
     */
    private fun payThirdParty(channel: PayChannel, item: ThirdPayShowItemVO) {
        getLogicCharge().payWithChannel(channel, item)
    }
}
