package recharge

import androidx.compose.runtime.mutableStateListOf
import com.eldetor.sv.newimage.models.order.RechargeInfo

/**
 * Recharge history paging: page is the last page asked for (0 before the first load).
 */
class RechargeHistoryState(
    var page: Int = 0,
    val pageSize: Int = 10,
) {
    val records = mutableStateListOf<RechargeInfo>()
}
