/*
 * Drives an H5 reward page shown in a WebView. loadUnlockPage builds the page URL from the uuid
 * and JSON payload and stores a pending countdown duration. setupWebView loads the page, and
 * onPageFinished starts that countdown once the page is loaded and the screen is not paused. When
 * the countdown ends, the code checks the reward status with the server. A tap through
 * requestReward, or the page navigating to its completion URI, then leads to grantReward. All of
 * this shares one H5RewardState, and the rewardGiven flag lets only the first grant close the ad
 * and run the callback.
 */
package app.nativead

import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.viewModelScope
import com.eldetor.sv.newimage.base.BaseLogic
import app.constants.AdType
import com.eldetor.sv.newimage.models.ads.UnlockAdConfig
import com.eldetor.sv.newimage.models.event.EventParam
import app.net.ApiClient
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class H5UnlockLogic : BaseLogic() {
    val state = H5RewardState()

    // Countdown that waits until the page has finished loading and the screen is not paused
    private var pendingDuration: Int? = null
    /**
     * Cleared on every loadUnlockPage and set by onPageFinished; a pending countdown cannot start
     * until this is true.
     */
    private var pageFinished = false

    companion object

    /**
     * With a config present, its DURATION condition takes priority over any payload duration. If
     * the page has already finished and the screen is not paused, the countdown starts
     * immediately.
     */
    fun setUnlockConfig(unlockAdConfig: UnlockAdConfig) {
        state.unlockConfig = unlockAdConfig
        val duration = parseDurationSeconds()
        pendingDuration = duration
        applyDuration(duration)
        resumePendingCountdown()
    }

    fun loadUnlockPage(startUrl: String?, jsonData: String?, uuid: String?, adUnitId: String?) {
        state.adUnitId = adUnitId.orEmpty()
        state.uuid = uuid.orEmpty()
        // A null or blank start URL falls back to the fixed landing page.
        val baseUrl = startUrl?.takeIf { it.isNotBlank() } ?: "https://landing.example/LY/11933/index.html"
        state.targetUrl = buildRewardUrl(baseUrl, state.uuid, jsonData.orEmpty())
        pageFinished = false
        // Drops any running timer and pause state from a previous load so the new page starts from
        // a clean countdown.
        state.countdownTimer?.cancel()
        state.countdownTimer = null
        state.countdownActive = false
        state.frozenSeconds = 0
        state.paused = false
        // If setUnlockConfig ran earlier, the config's duration wins and the payload's "duration"
        // is ignored.
        val duration = parseDurationSeconds(jsonData)
        pendingDuration = duration
        applyDuration(duration)
    }

    /**
     * Keeps the view in state so destroyWebView can tear it down later. The page loaded is the url
     * argument, while state.targetUrl is only used as the reported unit id.
     */
    fun setupWebView(targetWebView: WebView, url: String, onRequestFinish: () -> Unit) {
        state.webView = targetWebView
        CookieManager.getInstance().setAcceptThirdPartyCookies(targetWebView, true)
        targetWebView.settings.javaScriptEnabled = true
        targetWebView.settings.domStorageEnabled = true
        // Allows page media to autoplay without a user tap.
        targetWebView.settings.mediaPlaybackRequiresUserGesture = false
        targetWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                state.progress = newProgress.coerceIn(0, 100)
            }
        }
        targetWebView.webViewClient = object : WebViewClient() {
            // Runs on every page start, including later navigations, so each one reports an
            // impression. The placement is the ad unit id and the unit id is the target URL.
            override fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {
                AdType.H5.apply {
                    EventParam.adRealImpressions(
                        type = typeCode,
                        adPlacement = state.adUnitId,
                        adUnitId = state.targetUrl,
                        adUnitName = typeName,
                        playId = state.playId,
                        seriesId = state.seriesId?.toLong(),
                        isSuccess = 1,
                        adMediationName = typeSource
                    ).reportEvent()
                }
            }

            override fun onPageFinished(view: WebView?, loadedUrl: String?) {
                super.onPageFinished(view, loadedUrl)
                // Sets the flag before resuming, because resumePendingCountdown only starts once
                // the page has finished.
                pageFinished = true
                resumePendingCountdown()
                // Only the first finished page of this logic instance notifies NativeAdSource,
                // even if the page reloads.
                if (!state.h5Loaded) {
                    state.h5Loaded = true
                    NativeAdSource.notifyH5Showed()
                }
                AdType.H5.apply {
                    EventParam.adRequest(
                        type = typeCode,
                        adUnitId = state.targetUrl,
                        adUnitName = typeName,
                        adRequestSuccess = 1
                    ).reportEvent()
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only errors on the main document are reported; failed subresources such as
                // images are ignored.
                if (request?.isForMainFrame == true) {
                    AdType.H5.apply {
                        EventParam.adRequest(
                            type = typeCode,
                            adUnitId = state.targetUrl,
                            adUnitName = typeName,
                            adRequestSuccess = 0,
                            adRequestFail = 1,
                            failReason = errorResponse?.reasonPhrase
                        ).reportEvent()
                    }
                }
            }

            // Returning true keeps the WebView from navigating to the completion URI and handles
            // the reward instead. Every other URL, or a missing request, loads normally.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url ?: return false
                if (isRewardCompleteUri(uri)) {
                    // Clears any manual request still waiting, so a verification already in flight
                    // does not treat it as outstanding.
                    state.requested = false
                    confirmRewardComplete(onRequestFinish)
                    return true
                }
                return false
            }
        }
        targetWebView.loadUrl(url)
    }

    private fun buildRewardUrl(baseUrl: String, uuid: String, jsonData: String): String {
        val uriBuilder = Uri.parse(baseUrl).buildUpon()
        if (uuid.isNotBlank()) {
            uriBuilder.appendQueryParameter("uuid", uuid)
        }
        val payload = runCatching { JsonParser.parseString(jsonData) }.getOrNull()
        if (payload?.isJsonObject == true) {
            val payloadObj = payload.asJsonObject
            state.seriesId = payloadObj.get("seriesId")?.takeUnless { it.isJsonNull }?.asInt
            state.playId = payloadObj.get("playId")?.takeUnless { it.isJsonNull }?.asString
            payloadObj.entrySet().forEach { (key, value) ->
                if (key == "url") return@forEach
                val embeddedValue = jsonValueToString(value)
                if (embeddedValue != null) {
                    uriBuilder.appendQueryParameter(key, embeddedValue)
                }
            }
        }
        return uriBuilder.build().toString()
    }

    /**
     * Turns a payload value into a query value, or null to skip it. "abc" gives abc without
     * quotes, true gives true, 3 gives 3, and arrays or objects give their JSON text, such as
     * [1,2].
     */
    private fun jsonValueToString(element: JsonElement): String? {
        return when {
            element.isJsonNull -> null
            element.isJsonPrimitive -> {
                val primitive = element.asJsonPrimitive
                when {
                    primitive.isString -> primitive.asString
                    primitive.isBoolean -> primitive.asBoolean.toString()
                    primitive.isNumber -> primitive.asNumber.toString()
                    else -> primitive.toString()
                }
            }
            else -> element.toString()
        }
    }

    /**
     * With a config, it uses the first DURATION condition (matched case-insensitively) and clamps
     * it to at least 0; no such condition gives 0. Without a config, it reads the payload's
     * "duration" unclamped, and callers clamp it later. For example, a condition value of -5 gives
     * 0.
     */
    private fun parseDurationSeconds(jsonData: String? = null): Int {
        state.unlockConfig?.let { config ->
            val duration = config.h5RewardConditions
                ?.firstOrNull { condition -> condition.conditionType.equals("DURATION", ignoreCase = true) }
                ?.conditionValue
                ?.coerceAtLeast(0)
            return duration ?: 0
        }
        val payload = runCatching { JsonParser.parseString(jsonData) }.getOrNull()
        if (payload?.isJsonObject == true) {
            payload.asJsonObject.get("duration")?.takeIf { it.isJsonPrimitive }?.let { return it.asInt }
        }
        return 0
    }

    /**
     * Only prepares what is displayed; no timer is started here. Zero seconds hides the countdown
     * and keeps totalSeconds at 1 instead of 0.
     */
    private fun applyDuration(durationSeconds: Int) {
        val seconds = durationSeconds.coerceAtLeast(0)
        if (seconds <= 0) {
            state.totalSeconds = 1
            state.remainingSeconds = 0
            state.countdownLabel = "0s"
            state.showCountdown = false
            state.canClaim = false
            state.adClosed = true
            state.countdownDone = false
            state.countdownActive = false
            state.frozenSeconds = 0
            return
        }
        state.totalSeconds = seconds
        state.remainingSeconds = seconds
        state.countdownLabel = "${seconds}s"
        state.showCountdown = true
        state.canClaim = false
        state.adClosed = true
        state.countdownDone = false
        state.countdownActive = false
        state.frozenSeconds = 0
    }

    /**
     * Freezes the remaining seconds and cancels the timer, but leaves countdownActive true so
     * onResume knows to restart it.
     */
    fun onPause() {
        state.paused = true
        if (!state.countdownActive || state.countdownDone) {
            return
        }
        val frozenSeconds = state.remainingSeconds.coerceAtLeast(0)
        if (frozenSeconds > 0) {
            state.frozenSeconds = frozenSeconds
            state.countdownTimer?.cancel()
            state.countdownTimer = null
        }
    }

    /**
     * First starts a countdown that was waiting on the pause. Otherwise it restarts an active
     * countdown from its frozen seconds without resetting the total. For example, a 10s countdown
     * paused at 4 resumes at 4 while the total stays 10.
     */
    fun onResume() {
        state.paused = false
        resumePendingCountdown()
        if (state.countdownDone || !state.countdownActive || state.countdownTimer != null) {
            return
        }
        val duration = state.frozenSeconds.takeIf { it > 0 } ?: state.remainingSeconds.coerceAtLeast(0)
        if (duration > 0) {
            startCountdown(duration, updateTotal = false)
        }
    }

    /**
     * Resets the timer and verification flags before tearing down the WebView.
     */
    override fun release() {
        state.countdownTimer?.cancel()
        state.countdownTimer = null
        state.countdownActive = false
        state.frozenSeconds = 0
        state.paused = false
        state.verifying = false
        destroyWebView()
    }

    /**
     * The pending value is used up only once both conditions hold, so the calls from
     * setUnlockConfig, onPageFinished and onResume start at most one countdown per pending value.
     */
    private fun resumePendingCountdown() {
        val duration = pendingDuration ?: return
        if (pageFinished && !state.paused) {
            startCountdown(duration)
            pendingDuration = null
        }
    }

    /**
     * When the countdown is done but the server check has not finished, this records the request
     * and verifies with the callback, so the grant happens afterward in onAdClosed. In every other
     * case, including a countdown still running, it grants immediately.
     */
    fun requestReward(onRequestFinish: () -> Unit) {
        if (state.rewardGiven) return
        if (state.countdownDone && !state.rewardReady) {
            state.requested = true
            state.adClosed = false
            verifyRewardRequest(onRequestFinish)
            return
        }
        grantReward(onRequestFinish)
    }

    /**
     * The countdown's own verification passes null here, so it only marks the ad closed.
     */
    private fun onAdClosed(onFinished: (() -> Unit)?) {
        state.adClosed = true
        // Only a verification that carries the page's callback takes the request and grants it.
        if (state.requested && !state.rewardGiven && onFinished != null) {
            state.requested = false
            grantReward(onFinished)
        }
    }

    /**
     * Cancels any previous timer first. A duration of 0 or less finishes at once and starts
     * verification. updateTotal false keeps the original total when resuming.
     */
    fun startCountdown(durationSeconds: Int, updateTotal: Boolean = true) {
        state.countdownTimer?.cancel()
        state.countdownDone = false
        val seconds = durationSeconds.coerceAtLeast(0)
        if (seconds <= 0) {
            state.totalSeconds = 1
            state.remainingSeconds = 0
            state.showCountdown = false
            state.canClaim = true
            state.adClosed = true
            state.countdownDone = true
            state.countdownActive = false
            state.frozenSeconds = 0
            verifyRewardRequest(null)
            return
        }
        if (updateTotal) {
            state.totalSeconds = seconds
        }
        state.remainingSeconds = seconds
        state.countdownLabel = "${seconds}s"
        state.showCountdown = true
        state.canClaim = false
        state.adClosed = true
        state.countdownActive = true
        state.frozenSeconds = 0
        state.countdownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up so the label never shows 0 early. For example, 4001 ms shows 5s and
                // 3000 ms shows 3s.
                val remaining = ((millisUntilFinished + 999L) / 1000L).toInt().coerceAtLeast(0)
                state.remainingSeconds = remaining
                state.countdownLabel = "${remaining}s"
            }

            override fun onFinish() {
                state.remainingSeconds = 0
                state.showCountdown = false
                state.canClaim = true
                state.adClosed = true
                state.countdownDone = true
                state.countdownActive = false
                state.frozenSeconds = 0
                // Passes no callback, so finishing the countdown never grants the reward by
                // itself.
                verifyRewardRequest(null)
            }
        }.start()
    }

    /**
     * Does nothing until the countdown is done, or once a result is already ready. A blank uuid
     * marks the reward ready without contacting the server. Otherwise it waits 3 seconds and then
     * queries the status.
     */
    private fun verifyRewardRequest(onFinished: (() -> Unit)?) {
        if (!state.countdownDone || state.rewardReady) return
        if (state.uuid.isBlank()) {
            state.verifying = false
            state.rewardReady = true
            onAdClosed(onFinished)
            return
        }
        state.verifying = true
        viewModelScope.launch {
            try {
                delay(3000)
                val response = runCatching { ApiClient.apiService.getAdH5Status(state.uuid) }.getOrNull()
                // Only a 200 code with data true counts as unlocked. A failed call or any other
                // reply still marks the reward ready, but with serverUnlocked false.
                val serverUnlocked = response?.takeIf { r -> r.code == 200 }?.data == true
                state.serverUnlocked = serverUnlocked
                state.rewardReady = true
                onAdClosed(onFinished)
            } finally {
                state.verifying = false
            }
        }
    }

    /**
     * Triggered by the page's completion URI. It queries the status without the delay and grants
     * regardless of the result, passing that result on to closeActiveH5.
     */
    private fun confirmRewardComplete(onFinished: () -> Unit) {
        if (state.rewardGiven) return
        if (state.uuid.isBlank()) {
            state.rewardReady = true
            grantReward(onFinished)
            return
        }
        state.verifying = true
        viewModelScope.launch {
            try {
                val response = runCatching { ApiClient.apiService.getAdH5Status(state.uuid) }.getOrNull()
                state.serverUnlocked = response?.takeIf { r -> r.code == 200 }?.data == true
                state.rewardReady = true
                grantReward(onFinished)
            } finally {
                state.verifying = false
            }
        }
    }

    /**
     * rewardGiven ensures only the first of the three grant paths closes the ad and runs its
     * callback.
     */
    private fun grantReward(onFinished: () -> Unit) {
        if (state.rewardGiven) return
        state.rewardGiven = true
        NativeAdSource.closeActiveH5(state.serverUnlocked)
        onFinished()
    }

    /**
     * Swaps in plain clients before destroying the view, so later WebView callbacks no longer
     * reach this logic's handlers.
     */
    fun destroyWebView() {
        state.webView?.apply {
            stopLoading()
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            destroy()
        }
        state.webView = null
    }

    /**
     * Requires the scheme, the host and reward exactly equal to "1"; reward=true does not match.
     */
    private fun isRewardCompleteUri(uri: Uri): Boolean {
        return uri.scheme == "eldetor" &&
            uri.host == "ad-complete" &&
            uri.getQueryParameter("reward") == "1"
    }
}
