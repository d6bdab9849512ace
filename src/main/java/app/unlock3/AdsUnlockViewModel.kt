/*
 * Holds the unlock dialog's state as Compose MutableState values, so composables that read them
 * recompose on change, next to plain fields that Compose does not observe.
 */
package app.unlock3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.eldetor.sv.newimage.models.ads.UnlockAdConfig
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity

class AdsUnlockViewModel(
    initialVisible: Boolean
) {

    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: VideoListPlayerActivity
    var rewardEarned: Boolean = false
    var text: String = ""

    val visible: MutableState<Boolean> = mutableStateOf(initialVisible)

    val paywallFloatEnabled: MutableState<Boolean> = mutableStateOf(false)

    val unlockAdEnabled: MutableState<Boolean> = mutableStateOf(false)

    val adConfig: MutableState<UnlockAdConfig> = mutableStateOf(UnlockAdConfig())

    /**
     * Stays null until set, and while it is null the dialog shows the VIP offer without a price.
     */
    val vipInfo: MutableState<VipInfo?> = mutableStateOf(null)
    val configLoading: MutableState<Boolean> = mutableStateOf(false)

    val unlockPending: MutableState<Boolean> = mutableStateOf(false)
}
