package app.purchase

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.antom.shop.VipInfo

/**
 * The pay sheets' one selection holder: the chosen coin pack and the chosen VIP plan, shared by
 * every item so choosing one deselects the others.
 */
class PurchaseStore private constructor() {
    private val oneTimeSelection: MutableState<OneTime?> = mutableStateOf(null)
    private val vipSelection: MutableState<VipInfo?> = mutableStateOf(null)

    fun selectedRecharge(): MutableState<OneTime?> = oneTimeSelection

    fun oneTimeSelectionState(): MutableState<OneTime?> = oneTimeSelection

    fun vipSelectionState(): MutableState<VipInfo?> = vipSelection

    companion object {
        private val instance = PurchaseStore()

        fun getInstance(): PurchaseStore = instance
    }
}
