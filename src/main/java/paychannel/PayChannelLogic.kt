package paychannel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import app.net.ApiClient
import app.pay.PayChannel
import com.eldetor.sv.newimage.models.t.order.GetGoodsDetailsDTO
import com.eldetor.sv.newimage.models.t.order.TPGoodsPriceDetail

/**
 * What the pay-channel sheet shows: one goods' price on each payment channel.
 */
class ChannelState {
    val priceDetail = mutableStateOf(TPGoodsPriceDetail())
    var payChannel: PayChannel = PayChannel.GOOGLE_PAY
}

/**
 * Loads the pay-channel sheet's prices for one goods from the server.
 */
class PayChannelLogic {
    val state = ChannelState()

    /** entryPoints: 0 paywall, 1 wallet discount, 2 recharge page. A failed load keeps the old detail. */
    suspend fun load(goodsId: Int, entryPoints: Int, country: String) {
        try {
            val response = ApiClient.apiService.getGoodsDetails(GetGoodsDetailsDTO(country, entryPoints, goodsId))
            val detail = response.data
            if (response.code == 200 && detail != null) {
                state.priceDetail.value = detail
                state.payChannel = detail.pm.firstOrNull { it.isDefault }?.getPayChannel() ?: PayChannel.GOOGLE_PAY
            }
        } catch (e: Exception) {
            Log.e("EventChannel", "load goods details failed", e)
        }
    }
}
