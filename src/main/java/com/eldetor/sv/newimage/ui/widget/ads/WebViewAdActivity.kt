/*
 * Hosts a web-page ad in a full-screen WebView, driven by the H5UnlockLogic view model. onCreate
 * registers for a sticky UnlockAdHolder event, which passes the unlock config to the model. It
 * then hands the intent extras to loadUnlockPage and renders WebViewAdContent from
 * viewModel.state. The WebView itself is passed to setupWebView when Compose creates it, and
 * destroyWebView runs when the content is disposed. onStart and onStop forward to the model's
 * onResume and onPause, and onDestroy releases the model and clears the sticky event.
 */
package com.eldetor.sv.newimage.ui.widget.ads

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.nativead.H5UnlockLogic
import app.nativead.H5RewardState
import app.nativead.NativeButtons
import app.unlock2.UnlockAdHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebViewAdActivity : AppCompatActivity() {

    /**
     * Intent extra keys read in onCreate; a caller sets all four, and any key left out reaches
     * loadUnlockPage as null.
     */
    companion object {
        const val EXTRA_WEBVIEW_AD_URL = "extra_webview_ad_url"
        const val EXTRA_WEBVIEW_AD_CUSTOM_JSON = "extra_webview_ad_custom_json"
        const val EXTRA_WEBVIEW_AD_UUID = "extra_webview_ad_uuid"
        const val EXTRA_AD_PLACEMENT = "extra_ad_placement"
    }

    /**
     * The viewModels() delegate scopes the model to this activity, so the same instance is kept
     * across configuration changes until the activity finishes.
     */
    val viewModel: H5UnlockLogic by viewModels()

    @Composable
    fun WebViewAdContent(
        state: H5RewardState,
        url: String,
        onFinish: () -> Unit,
        attach: (WebView, String, () -> Unit) -> Unit,
        onDisposed: () -> Unit,
        onClaim: () -> Unit
    ) {
        // 计算进度条动画：从 1 到 0（随时间减少）
        val rawProgress = if (state.duration <= 0) 0f else (state.elapsed / state.duration.toFloat())
        // Example: elapsed 3 of duration 10 gives 0.3, so the bar shows 0.7. A duration of 0 gives
        // 0, so the bar stays full. Elapsed 12 of 10 gives 1.2, clamped to 1, so the bar is empty.
        val normalizedProgress = rawProgress.coerceIn(0f, 1f)
        val percentProgress = (state.percent / 100f).coerceIn(0f, 1f)

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The progress lambda is read at draw time, so the bar tracks state changes
                // without rebuilding the indicator.
                LinearProgressIndicator(
                    progress = { 1 - normalizedProgress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp),
                )
                // Inside a Compose preview a dark placeholder replaces the WebView, so attach and
                // the view model are never reached there.
                if (LocalInspectionMode.current) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color(0xFF1A1A1A)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "WebView 预览占位", color = Color.White)
                    }
                } else {
                    // AndroidView runs the factory only once, when the view is first created, and
                    // there is no update block. A later change to url is therefore not pushed into
                    // this WebView.
                    AndroidView(
                        factory = { ctx ->
                            WebView(ctx).apply {
                                attach(this, url, onFinish)
                                // 真机为完成设置，预览中这里不会执行
                            }
                        },
                        modifier = Modifier
                            .fillMaxSize()
                    )
                }
            }

            // Do not show ad timer or percent on this page
            if (state.isLoading || state.showMessage || state.showClaim) {
                // This overlay is pinned to the top-right corner and has a transparent Color(0)
                // background. It is composed only while one of the three flags is set.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 22.dp, end = 12.dp)
                        .background(Color(0))
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The else-if chain gives the flags a fixed priority: loading, then message,
                    // then claim. If isLoading and showClaim are both true, only the spinner
                    // shows.
                    if (state.isLoading) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .height(30.dp)
                                .wrapContentWidth()
                                .background(
                                    color = Color(0xAA000000),
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                                )
                                .padding(horizontal = 10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        }
                    } else if (state.showMessage) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .height(30.dp)
                                .wrapContentWidth()
                                .background(
                                    color = Color(0xAA000000),
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                                ),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // The message is centred inside a pill that is 30 dp high and sized to
                            // the text width.
                            Text(
                                text = state.message,
                                color = Color.White,
                                modifier = Modifier.align(Alignment.Center).padding(horizontal = 10.dp)
                            )

                        }
                    } else if (state.showClaim) {
                        // Stays disabled while claimEnabled is false. A tap requests the reward
                        // and closes the page when that completes.
                        Button(
                            onClick = onClaim,
                            modifier = Modifier
                                .defaultMinSize(minWidth = 48.dp, minHeight = 36.dp),
                            enabled = state.claimEnabled,
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                            content = { NativeButtons.primary.label() })
                    }
                }
            }
        }

        // 页面销毁时触发重试回调（清理兜底等）
        DisposableEffect(Unit) {
            // The Unit key means this effect never restarts on recomposition, so destroyWebView
            // runs once, when the content leaves composition.
            onDispose { onDisposed() }
        }
    }

    /**
     * The callback is enabled from the start and tied to this activity's lifecycle. Its empty body
     * consumes every back press, so the page closes only through the finish callbacks passed to
     * the view model.
     */
    fun registerBackHandler() {
        // Swallow back presses on this page
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check prevents a second registration, which EventBus rejects. Because
        // the subscriber is sticky, a pending UnlockAdHolder is delivered during register(), which
        // can be before loadUnlockPage runs.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Load URL and ad parameters from the intent
        viewModel.loadUnlockPage(
            startUrl = intent.getStringExtra(EXTRA_WEBVIEW_AD_URL),
            jsonData = intent.getStringExtra(EXTRA_WEBVIEW_AD_CUSTOM_JSON),
            uuid = intent.getStringExtra(EXTRA_WEBVIEW_AD_UUID),
            adUnitId = intent.getStringExtra(EXTRA_AD_PLACEMENT),
        )

        // The content is set after loadUnlockPage, so the first composition reads the state the
        // model holds at that point. getStringExtra yields null for any extra that is missing.
        setContent {
            // url is read from state once per composition, but the WebView receives it only
            // through the one-time attach. onClaim finishes the activity from the callback that
            // requestReward invokes.
            WebViewAdContent(
                state = viewModel.state,
                url = viewModel.state.url,
                onFinish = { finish() },
                attach = { webView, targetUrl, finishCallback ->
                    viewModel.setupWebView(webView, targetUrl, finishCallback)
                },
                onDisposed = { viewModel.destroyWebView() },
                onClaim = { viewModel.requestReward() { finish() } }
            )
        }
        // The back callback is added after setContent, while the activity is still in onCreate, so
        // it is active before the page is shown.
        registerBackHandler()

    }

    /**
     * Removing the sticky UnlockAdHolder stops a later instance from being handed this config when
     * it registers. The model is released first, before the subscription ends.
     */
    override fun onDestroy() {
        viewModel.release()
        EventBus.getDefault().removeStickyEvent(UnlockAdHolder::class.java)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whether it is posted later or replayed
     * from the sticky cache at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUnlockAdConfigEvent(event: UnlockAdHolder) {
        viewModel.setUnlockConfig(event.getUnlockAdConfig())
    }


    /**
     * The model's resume hook is tied to onStart rather than onResume, so it follows visibility
     * and is not called when the activity merely loses focus.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onResume()
    }

    /**
     * onPause is forwarded before super.onStop, so the model pauses while the activity is still in
     * its started state.
     */
    override fun onStop() {
        viewModel.onPause()
        super.onStop()

    }

}
