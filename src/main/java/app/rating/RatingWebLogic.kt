/*
 * Shows a web page in a WebView and links it to the app. attachWebView sets up the view, installs
 * a script bridge plus chrome and page clients, then loads the address from buildUrl. The clients
 * write load progress and the pending file-chooser callback into the shared state. onFileChosen
 * and clearWebView read and clear that callback. The page's file picker goes out through the
 * injected launcher, and its result must come back through onFileChosen.
 */
package app.rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import com.eldetor.sv.newimage.base.BaseLogic
import com.eldetor.sv.newimage.ui.page.ratingActivity.RatingWebActivity
import app.net.ApiClient
import app.theme.PrefKeys
import app.util.AppNavigator
import app.util.PreferenceStore

class RatingWebLogic(
    intent: Intent?,
    private val fileChooserLauncher: ActivityResultLauncher<Intent>,
    val activity: RatingWebActivity?
) : BaseLogic() {

    companion object

    val state = ActivityWebState(intent)

    /**
     * Adds query parameters to the address held in state; only activityName and activityId are
     * percent-encoded, with null becoming an empty value, while other values go in as they are.
     */
    fun buildUrl(activity: Activity) :String{
        val deviceId = PreferenceStore.getString(PrefKeys.deviceIdKey)
        return "${state.activityUrl}/?" +
                "sign=" +
                "&appVersion=${ApiClient.appVersion}" +
                "&token=${ApiClient.token}" +
                "&lang=${ApiClient.language}" +
                "&deviceSys=1" +
                "&model=${Build.MODEL}" +
                "&sessionId=${ApiClient.sessionId}" +
                "&deviceId=${deviceId}" +
                "&activityName=${Uri.encode(state.activityName.orEmpty())}" +
                "&activityId=${Uri.encode(state.activityId.orEmpty())}" +
                "&sessionId=${ApiClient.sessionId}"
    }

    /**
     * Returns true only when the WebView had history and took the back step, so on false the
     * caller can fall back to its own back handling.
     */
    fun goBackIfPossible():Boolean{
        val webView = state.webView
        if (webView==null ) return false
        if (webView.canGoBack()){
            webView.goBack()
            return true
        }
        return false
    }

    fun onFileChosen(resultCode: Int, data: Intent?) {
        // The callback is taken and cleared before it is answered, so each chooser request gets
        // one answer and a late second result returns early.
        val cb = state.filePathCallback ?: return
        state.filePathCallback = null
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Several picks arrive in clipData and a single pick arrives in data; a clipData with
            // zero items, or neither field set, gives null, which means no selection.
            val uris = when {
                data.clipData != null -> {
                    val cd = data.clipData!!
                    (0 until cd.itemCount)
                        .map { cd.getItemAt(it).uri }
                        .takeIf { it.isNotEmpty() }?.toTypedArray()
                }
                data.data != null -> arrayOf(data.data!!)
                else -> null
            }
            cb.onReceiveValue(uris)
        } else {
            cb.onReceiveValue(null)
        }
    }

    fun clearWebView(){
        state.filePathCallback?.onReceiveValue(null)
        state.filePathCallback = null
        state.webView?.apply {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            removeJavascriptInterface("Android")
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            destroy()
        }
        state.webView = null

    }

    fun attachWebView(targetWebView: WebView) {
        // Without an activity nothing is set up or loaded.
        val activity = this.activity?:return
        state.webView=targetWebView
        CookieManager.getInstance().setAcceptThirdPartyCookies(targetWebView, true)

        targetWebView.settings.javaScriptEnabled = true
        targetWebView.settings.domStorageEnabled = true
        targetWebView.settings.mediaPlaybackRequiresUserGesture = false

        // Page script reaches JsBridge under the name Android, the same name clearWebView removes.
        targetWebView.addJavascriptInterface(JsBridge(), "Android")
        targetWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                state.progressState.intValue=newProgress.coerceIn(0,100)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                callback: ValueCallback<Array<Uri>>?,
                params: FileChooserParams?
            ): Boolean {
                // Any callback still pending is answered with null first, so only the newest
                // request is kept.
                state.filePathCallback?.onReceiveValue(null)
                state.filePathCallback = callback

                // If params is null or createIntent throws, a generic open-document intent
                // accepting any type is used instead.
                val intent = runCatching { params?.createIntent() }
                    .getOrNull() ?: Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "*/*"
                }
                // True tells the WebView that onFileChosen will answer; when no activity can open
                // the intent, the callback is dropped and false is returned.
                return try { fileChooserLauncher.launch(intent); true }
                catch (_: ActivityNotFoundException) {
                    state.filePathCallback?.onReceiveValue(null)
                    state.filePathCallback = null
                    false
                }
            }
        }
        targetWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                state.progressState.intValue=100
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                state.progressState.intValue =0

            }
        }

        // Loading comes last, so both clients are already in place for the first page's progress.
        targetWebView.loadUrl(buildUrl(activity))
    }


    inner class JsBridge {

        @JavascriptInterface
        fun jumpToStore() {
            println("jumpToStore")
            val logic = this@RatingWebLogic
            // Methods marked JavascriptInterface are called off the main thread, so navigation is
            // posted to the main looper; nothing happens if the activity is null by then.
            Handler(Looper.getMainLooper()).post { logic.activity?.let { AppNavigator.goToStore(it) } }
        }
    }

    override fun release() {
        clearWebView()
    }

}
