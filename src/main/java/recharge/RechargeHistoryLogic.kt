/*
 * Fetches recharge orders page by page into the state object it owns. The init block starts a
 * coroutine in viewModelScope that clears the records and loads the first batch. Each later
 * loadRecords call requests the next page and appends its records.
 */
package recharge

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.models.order.RechargeQueryInfo
import kotlinx.coroutines.launch

class RechargeHistoryLogic : BaseLogic() {
       
    val state = RechargeHistoryState()

    init {

        viewModelScope.launch {

            state.records.clear()
            loadRecords()

        }

    }

    suspend fun loadRecords() {
        try {

            // The page is advanced before the request, so each call asks for the page after the
            // one last requested.
            state.page++

            val response =
                ApiClient.apiService.getRechargeOrders(page = state.page, pageSize = state.pageSize)

            if (response.code == 200 && response.data != null) {

                val info = response.data as RechargeQueryInfo

                state.records.addAll(info.records)

            }

        } catch (e: Exception) {

            Log.e(this.let {
                it::class.java
            }.toString(), "加载失败？", e)

        }

    }

    override fun release() {
    }

}
