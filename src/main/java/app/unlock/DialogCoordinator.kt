package app.unlock

import android.app.Activity
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.net.ApiClient
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.series.request.UnlockCoinsRequest
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Visibility and content of the coin unlock sheet (UnlockEpisodeDialog).
 */
class UnlockDialogState {
    val visible = mutableStateOf(false)
    var model: UnlockModel = UnlockModel()
}

/**
 * Coin unlock of a locked episode in the player: the player opens the sheet with the server's
 * unlock status; "Unlock now" spends coins on the server and plays the episode.
 */
class DialogCoordinator {
    val dialogState = UnlockDialogState()
    private var activity: VideoListPlayerActivity? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    fun showUnlockDialog(activity: VideoListPlayerActivity, model: UnlockModel) {
        this.activity = activity
        dialogState.model = model
        dialogState.visible.value = true
    }

    fun dismissDialog() {
        dialogState.visible.value = false
    }

    /** The sheet was dismissed by the user; the locked episode stays paused. */
    fun dismiss(host: Activity?) {
        dismissDialog()
    }

    /**
     * POST app/series/unlock/coins for the episode in the dialog. On success the sheet closes and
     * the player replays the current episode, which now reads as unlocked; otherwise the paywall
     * opens.
     */
    fun unlock(autoUnlockNext: MutableState<Boolean>, host: Activity?) {
        val activity = host as? VideoListPlayerActivity ?: activity ?: return
        val model = dialogState.model
        scope.launch {
            try {
                val resp = ApiClient.apiService.unlockWithCoins(
                    UnlockCoinsRequest(seriesId = model.seriesId.toString(), autoUnlock = autoUnlockNext.value)
                )
                activity.payViewModel.refreshWalletInfo()
                dismissDialog()
                if (resp.code == 200 && resp.data?.ifUnlock == true) {
                    activity.playerManager.scrollBackToCurrentEpisode()
                } else {
                    activity.payViewModel.openPaywall(model, activity, ChargeScene.PURE_PAYMENT)
                }
            } catch (e: Exception) {
                Log.e("DialogCoordinator", "unlock: ${e.message}", e)
            }
        }
    }

    fun release() {
        dismissDialog()
        scope.cancel()
    }
}
