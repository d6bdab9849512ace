package popup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData

/**
 * Backed by Compose state, so composables that read these properties recompose when they change.
 */
class PopupState(
    val owner: PictureDialogObject?,
    val popupData: PopupData?,
    val playId: Int?,
    val seriesId: Int?
) {
    // 激励广告奖励是否已发放
    private val visibleState = mutableStateOf(false)
    var visible: Boolean
        get() = visibleState.value
        set(value) {
            visibleState.value = value
        }

    // ads弹窗所需要观看广告次数
    private val adsRequiredState = mutableStateOf(
        popupData?.param?.adsRequired ?: 0
    )
    var adsRequired: Int
        get() = adsRequiredState.value
        set(value) {
            adsRequiredState.value = value
        }

    // ads 弹窗已广告完成量
    private val completedAdsState = mutableStateOf(
        popupData?.param?.completedAdsCount ?: 0
    )
    var completedAdsCount: Int
        get() = completedAdsState.value
        set(value) {
            completedAdsState.value = value
        }

    /**
     * 判断广告是否已满足关闭弹窗的条件
     * ads要求广告数量为1时返回true 或者ads要求广告数量不大于已完成观看量时返回true
     */
    fun adsConditionMet(): Boolean {
        // Example: required 1 gives true at any count. Required 3 needs completed 3 or more, and 2
        // completed gives false. Required 0 gives true.
        return adsRequired == 1 || adsRequired <= completedAdsCount
    }
}
