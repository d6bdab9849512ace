/*
 * Groups the H5 reward page's countdown, loading, claim and unlock fields with read-only getters
 * that derive what the page shows. Every getter reads only fields backed by Compose state, so a
 * composable reading them recomposes when they change. Fields that are plain vars can change
 * without any redraw.
 */
package app.nativead

import android.os.CountDownTimer
import android.webkit.WebView
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.eldetor.sv.newimage.models.ads.UnlockAdConfig

/**
 * State of the H5 reward page: written by H5UnlockLogic, read by WebViewAdActivity.
 * The fields the page draws are Compose state, so a change recomposes it.
 */
class H5RewardState {
    var unlockConfig: UnlockAdConfig? = null
    var adUnitId: String = ""
    var uuid: String = ""
    var targetUrl: String by mutableStateOf("")
    var countdownTimer: CountDownTimer? = null
    var countdownActive: Boolean = false
    var frozenSeconds: Int = 0
    var paused: Boolean = false
    var webView: WebView? = null
    var progress: Int by mutableIntStateOf(0)
    var playId: String? = null
    var seriesId: Int? = null
    var h5Loaded: Boolean by mutableStateOf(false)
    var requested: Boolean = false
    var totalSeconds: Int by mutableIntStateOf(0)
    var remainingSeconds: Int by mutableIntStateOf(0)
    var countdownLabel: String by mutableStateOf("")
    var showCountdown: Boolean by mutableStateOf(false)
    var canClaim: Boolean by mutableStateOf(false)
    /**
     * Starts true, while the other flags below start false.
     */
    var adClosed: Boolean = true
    var countdownDone: Boolean = false
    var verifying: Boolean by mutableStateOf(false)
    var rewardReady: Boolean = false
    var rewardGiven: Boolean = false
    var serverUnlocked: Boolean = false

    // Read by the page
    val url: String get() = targetUrl
    val duration: Int get() = totalSeconds
    /**
     * Seconds already counted; for example, totalSeconds 30 and remainingSeconds 12 give 18.
     */
    val elapsed: Int get() = totalSeconds - remainingSeconds
    val percent: Int get() = progress
    /**
     * Stays true until h5Loaded is set.
     */
    val isLoading: Boolean get() = !h5Loaded
    val showMessage: Boolean get() = showCountdown
    val message: String get() = countdownLabel
    val showClaim: Boolean get() = canClaim
    /**
     * False while verifying is true, so the claim is blocked during verification.
     */
    val claimEnabled: Boolean get() = !verifying
}

/** Labels of the H5 page's buttons. */
object NativeButtons {
    val primary = ButtonLabel("Claim")

    /**
     * The text is private and reaches the screen only through label().
     */
    class ButtonLabel(private val text: String) {
        @Composable
        fun label() {
            Text(text = text)
        }
    }
}
