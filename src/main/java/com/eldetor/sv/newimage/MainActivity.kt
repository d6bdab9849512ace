/*
 * Hosts the Flutter UI and bridges it to native Android code over three method channels. The main
 * channel covers native pages, locale, session and server popups, the events channel covers
 * analytics, and the ad channel covers ads. The openNativePage call starts the native player
 * through an activity-result launcher and keeps Flutter's reply in pendingResult until the player
 * returns or the activity is destroyed. Popups fetched from the server are queued in dialogList
 * and shown one at a time, and each dismissal pulls the next one. Several handlers rely on state
 * that onCreate sets up: the result launcher, the lateinit consent manager and the EventBus
 * subscription.
 */
package com.eldetor.sv.newimage

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.aliyun.aio.aio_env.AlivcEnv
import com.aliyun.common.AlivcBase
import com.aliyun.player.AliPlayerGlobalSettings
import com.cicada.player.utils.Logger
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.language.Language
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import com.eldetor.sv.newimage.ui.page.ratingActivity.RatingWebActivity
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.ui.widget.ToastUtil
import app.nativead.NativeAdSource
import app.nativead.GoogleMobileAdsConsentManager
import app.nativead.NativeAdPlatformViewFactory
import app.profile.ProfileViewFactory
import app.profile.ProfileNativeView
import talroNo.ForYouViewFactory
import talroNo.ForYouVideoView
import db.DefaultPages
import app.zenbevex.PopupDialogObject
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.coupon.VipPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.popup.SeriesListReferralDialogObject
import popup.PictureDialogObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.theme.PrefKeys
import app.util.AppNavigator
import app.util.PreferenceStore
import app.payment.GooglePayManager
import app.unlock2.PopupDialogHolder
import app.net.ApiClient
import java.util.Locale
import java.util.Timer
import java.util.ArrayList
import app.constants.AdType
import app.constants.PopupSize
import app.unlock2.PaySuccessEvent
import app.unlock2.PayFailedEvent
import app.unlock2.PayDoneEvent
import kotlin.concurrent.timer
import kotlin.system.exitProcess

class MainActivity : FlutterFragmentActivity() {

    /**
     * Reply for the single openNativePage call in flight. Every path that answers it sets this
     * back to null, because a Flutter reply may be submitted only once. onDestroy answers any
     * reply still waiting.
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Set in onCreate through initVideoActivityResultLauncher. openNativePage dereferences it with
     * !!, so it must exist before Flutter sends that call.
     */
    private var videoActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * While true, openNativePage is refused with a toast and a PARSE_ERROR reply. Nothing in this
     * class sets it.
     */
    var recording: Boolean = false

    /**
     * Popups from the last queryPopups reply that are still waiting to be shown. Each popup is
     * removed before it is shown, and onDialogDismiss takes the next one.
     */
    var dialogList: ArrayList<PopupData>? = null

    var methodChannel: MethodChannel? = null

    /**
     * Created lazily on the first showCustomizationDialog, together with ApiClient.init, then
     * reused for later popup queries on the main dispatcher.
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * Assigned in onCreate. The canShowAds, isPrivacyOptionsRequired and showAdsConfirm channel
     * calls all read it.
     */
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager

    private var eventsChannel: MethodChannel? = null
    /**
     * Holds the reporting timer from initTimer, so a repeated call cancels the earlier timer
     * before starting a new one.
     */
    private var timer: Timer? = null
    private var isOpeningNativePlayer = false

    /**
     * Set together with loginParam when a type 3 popup is handed to Flutter. The events channel
     * needs both to report popup clicks and closes, and clears both on any other event method.
     */
    var loginPopupData: PopupData? = null
    var loginParam: PopupQueryDTO? = null

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Registers the native views Flutter can embed and the three channels. Handlers run on the
     * platform thread, so replies produced on worker threads or in ad callbacks are moved back
     * there first.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.platformViewsController.registry.registerViewFactory(
            ForYouVideoView.VIEW_TYPE,
            ForYouViewFactory(flutterEngine.dartExecutor.binaryMessenger)
        )
        flutterEngine.platformViewsController.registry.registerViewFactory(
            ProfileNativeView.VIEW_TYPE,
            ProfileViewFactory(flutterEngine.dartExecutor.binaryMessenger, this)
        )
        // This view type string must match the one the Dart side uses when it asks for a native ad
        // view.
        flutterEngine.platformViewsController.registry.registerViewFactory(
            "native-ad-view",
            NativeAdPlatformViewFactory(flutterEngine.dartExecutor.binaryMessenger)
        )
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)

        methodChannel?.setMethodCallHandler { call, result ->
            if (call.method == "openNativePage") {
                // A second openNativePage while one is pending answers the earlier caller with
                // CONCURRENT_REQUEST, then keeps the new reply in its place.
                if (pendingResult != null) {
                    pendingResult?.error("CONCURRENT_REQUEST", "Another request is pending", null)
                }
                pendingResult = result
                if (recording) {
                    Toast.makeText(this, "Is Recording??", Toast.LENGTH_SHORT).show()
                    pendingResult?.error("PARSE_ERROR", "Is Recording", null)
                    pendingResult = null
                    return@setMethodCallHandler
                }
                // Flutter sends the arguments as a map. A null payload is rejected below instead
                // of being cast.
                val arguments: Map<String, Any?>? = if (call.arguments<Any?>() != null) {
                    call.arguments() as Map<String, Any?>
                } else {
                    null
                }

                if (arguments == null) {
                    pendingResult?.error("PARSE_ERROR", "Parameters map is null", null)
                    pendingResult = null
                    return@setMethodCallHandler
                }

                try {
                    // Only playId turns a missing key into an empty string. The other values go
                    // through toString, so a missing token, for example, becomes the text "null"
                    // in the extras.
                    val playId = arguments["playId"]?.toString() ?: ""
                    val seriesId = arguments["seriesId"].toString() + ""
                    val token = arguments["token"].toString() + ""
                    val appVersion = arguments["appVersion"].toString() + ""
                    val deepLink = arguments["deepLink"].toString() + ""
                    val languageCode = arguments["lang"].toString() + ""
                    val userId = arguments["userId"].toString() + ""
                    // getOrDefault falls back to "" only when the key is absent. A key that is
                    // present with a null or non-string value fails the cast and ends in the catch
                    // as PARSE_ERROR.
                    val enterLinkId = arguments.getOrDefault("enterLinkId", "") as String
                    val source = arguments.getOrDefault("from", "") as String

                    // Example: lang "id_ID" becomes "in_rID", which updateAppLocale splits into
                    // "in" and "rID" and turns into a locale with language "in". Every other code
                    // passes through unchanged.
                    val mappedLanguageCode = if (languageCode == "id_ID") "in_rID" else languageCode

                    // Checked after parsing, so the empty string from a missing playId gets its
                    // own error code.
                    if (playId.isEmpty()) {
                        pendingResult?.error("INVALID_PLAYID", "playId cannot be empty", null)
                        pendingResult = null
                        return@setMethodCallHandler
                    }

                    // Before the player is launched, the chosen language is saved, applied to this
                    // activity's resources and copied to MyApplication.
                    val languageSharedPrefs = getSharedPreferences("Language", MODE_PRIVATE)
                    languageSharedPrefs.edit().putString("lang", mappedLanguageCode).apply()
                    updateAppLocale(mappedLanguageCode)
                    MyApplication.language = mappedLanguageCode

                    val intent = Intent(this, VideoListPlayerActivity::class.java).apply {
                        putExtra("playId", playId)
                        putExtra("seriesId", seriesId)
                        putExtra("token", token)
                        putExtra("appVersion", appVersion)
                        putExtra("deepLink", deepLink)
                        putExtra("lang", mappedLanguageCode)
                        putExtra("userId", userId)
                        putExtra("enterLinkId", enterLinkId)
                        putExtra("from", source)
                        // The session id comes from the last SessionId call on this channel and
                        // stays null until one arrives.
                        putExtra("sessionId", Companion.sessionId)
                    }

                    // The reply stays pending here. The launcher callback answers it when
                    // VideoListPlayerActivity finishes.
                    isOpeningNativePlayer = true
                    videoActivityResultLauncher!!.launch(intent)

                } catch (e: Exception) {
                    pendingResult?.error("PARSE_ERROR", "Error parsing parameters: ${e.message}", null)
                    pendingResult = null
                }
            }else if (call.method == "SessionId") {
                val map = if (call.arguments<Any?>() != null) {
                    call.arguments() as Map<String, String?>
                } else {
                    null
                }
                // The id is kept in the companion object, so it outlives this activity instance.
                // It is also pushed to ApiClient for later requests.
                val sessId = map?.getOrDefault("sessionId", "") as String
                sessionId = sessId

                ApiClient.updateConfig(
                    sessionId = sessionId
                )
                result.success(null)

            }else if(call.method == "showAndroidNativeToast"){
                // Any argument is turned into text, so a call with no arguments shows "null".
                val msg= "" + call.arguments<Any?>().toString()
                ToastUtil.show(this, msg, 0)
                result.success(null)
            }
 else if (call.method == "pushToken") {
                // pushToken and DeviceId are acknowledged with true, and nothing else is done with
                // their arguments.
                result.success(true)
            } else if (call.method == "DeviceId") {
                result.success(true)

            } else if (call.method == "push_arrive") {
                // The arguments are cast straight to a map and handed to EventParam for reporting.
                EventParam.pushArrive(call.arguments as Map<String, Any>).reportEvent()
                result.success(true)
            } else if (call.method == "showAdsConfirm") {
                showAdsConfirm(call, result)
            } else if (call.method == "canShowAds") {
                result.success(googleMobileAdsConsentManager.canShowAds())
            } else if (call.method == "isPrivacyOptionsRequired") {
                result.success(googleMobileAdsConsentManager.isPrivacyOptionsRequired)
            } else if (call.method == "showCustomizationDialog") {
                showCustomizationDialog(this, call, result)
            } else if (call.method == "gotoVip") {
                // Opens ChargeActivity in VIP mode. Because of the string template, a missing lang
                // key is sent as the text "null".
                val arguments: Map<String, Any?>? = if (call.arguments<Any?>() != null) {
                    call.arguments() as Map<String, Any?>
                } else {
                    null
                }

                if (arguments == null) {
                    result.error("PARSE_ERROR", "Parameters map is null", null)
                    return@setMethodCallHandler
                }

                val intent = Intent(this, ChargeActivity::class.java).apply {
                    putExtra("lang", "${arguments["lang"]}")
                    putExtra("isVip", true)
                    putExtra("page_raw", DefaultPages.Page.raw())
                }
                startActivity(intent)
                result.success(true)
            } else if (call.method == "popupReset") {
                // The network call runs on Dispatchers.Default, and each reply switches back to
                // Main because Flutter replies belong on the platform thread. A failure is logged
                // and reported as false, not as an error.
                val reqScope = CoroutineScope(Dispatchers.Default)
                reqScope.launch {
                    try {
                        ApiClient.api.resetRecommendPopup()
                        withContext(Dispatchers.Main) {
                            result.success(true)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "popupReset failed: ${e.message}")
                        withContext(Dispatchers.Main) {
                            result.success(false)
                        }
                    }
                }
                      } else if (call.method == "openRatingActivity") {
                val params: Map<String, Any?>? = if (call.arguments<Any?>() != null) {
                    call.arguments() as Map<String, Any?>
                } else {
                    null
                }

                // The activity extras are added only when activityUrl is present and not blank.
                // Otherwise RatingWebActivity starts with no extras.
                val ratingIntent = Intent(this, RatingWebActivity::class.java).apply {
                    val activityUrl = params?.get("activityUrl")?.toString()
                    val activityId = params?.get("activityId")?.toString()
                    val activityName = params?.get("activityName")?.toString()
                    if (!activityUrl.isNullOrBlank()) {
                        putExtra("activityUrl", activityUrl)
                        putExtra("activityId", activityId)
                        putExtra("activityName", activityName)
                    }
                }
                startActivity(ratingIntent)
                result.success(true)
            } else {
                // Unknown methods on this channel reply false rather than notImplemented, unlike
                // the ad channel.
                result.success(false)
            }
        }
        // Register application with Flutter channel
        (application as MyApplication).flutterChannel = methodChannel!!

        // Events channel: every call is answered with true whatever the branch does, so the Dart
        // side never receives an error from it.
        eventsChannel =
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, EVENT_CHANNEL).apply {
                setMethodCallHandler { call, result ->
                    if (call.method == "event") {
                        EventParam.recordEvent(call.arguments as Map<String, String?>)
                    } else if (call.method == "popup_click_event") {
                        // Click reports need the popup and query stored by a type 3 popup. Without
                        // them the call is ignored.
                        if (loginPopupData != null && loginParam != null) {
                            EventParam.popupClick(loginPopupData!!, loginParam!!).reportEvent()
                        }

                    } else if (call.method == "popup_close_event") {
                        if (loginPopupData != null && loginParam != null) {
                            EventParam.popupClose(loginPopupData!!, loginParam!!).reportEvent()
                        }

                    } else {
                        // Any other method name clears the stored login popup, so later click or
                        // close events report nothing.
                        loginPopupData = null
                        loginParam = null
                    }
                    result.success(true)
                }
            }
        EventParam.initReportTimer()
        // Ad channel: the load methods reply at once and report the outcome later through calls
        // made back on this same channel.
        adChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, AD_CHANNEL)
        adChannel?.setMethodCallHandler { call, result ->
            when (call.method) {
                //原生广告
                "loadNativeAd" -> {
                    loadNativeAd(result)
                }
                "destroyNativeAd" -> {
                    NativeAdSource.destroyNativeAd()
                    result.success(null)
                }
                "isNativeAdLoaded" -> {
                    result.success(NativeAdSource.hasNativeAd())
                }

                // 激励广告
                "loadRewardedAd" -> {
                    // A missing adType defaults to "JS" before AdType.fromString maps it.
                    val adType = call.argument<String>("adType") ?: "JS"
                    val type = AdType.fromString(adType)
                    loadRewardedAd(type, result)
                }

                "showRewardedAd" -> {
                    val adType = call.argument<String>("adType") ?: "JS"
                    // Missing customData defaults to "{}", an empty JSON object, and a missing
                    // placement defaults to an empty string.
                    val customData = call.argument<String>("customData") ?: "{}"
                    val adPlacement = call.argument<String>("adPlacement") ?: ""
                    showRewardedAd(adType, customData, adPlacement, result)
                }

                "isAdLoaded" -> {
                    val adType = call.argument<String>("adType") ?: "JS"
                    val type = AdType.fromString(adType)
                    result.success(NativeAdSource.hasRewardedAd(type))
                }
                //开屏广告
                "loadSplashAd" -> {
                    loadSplashAd(result)
                }

                "showSplashAd" -> {
                    showSplashAd(result)
                }
                "isSplashAdLoaded" -> {
                    result.success(NativeAdSource.hasAppOpenAd())
                }


                else -> {
                    // Unlike the main channel, unknown ad methods are reported as not implemented.
                    result.notImplemented()
                }
            }
        }
    }

    /**
     * Starts the Mobile Ads SDK. onCreate calls it right away when consent already allows ads. The
     * consent callback and showAdsConfirm call it again after consent is settled.
     */
    private fun initializeMobileAdsSdk() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) { initializationStatus ->
            initializationStatus.adapterStatusMap
        }
        val coroutineScope= CoroutineScope(Dispatchers.Main)
    }

    /**
     * Order matters here. The saved locale is applied first. The result launcher is registered
     * here because AndroidX requires registerForActivityResult before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val languageJsonStr =
            PreferenceStore.getString(PrefKeys.languageKey, "")

        // An empty stored string gives null from Gson, so the locale step is skipped. Otherwise
        // language and country are joined with an underscore: "en" and "US" give "en_US".
        val language =
            Gson().fromJson(languageJsonStr, Language::class.java)
        language?.let {
            updateAppLocale(it.language + "_" + it.country)
        }

        initVideoActivityResultLauncher()
        // Sets the player globally to the sea environment, enables local caching of played and
        // buffered data, and turns on info-level console logging.
        AlivcBase.getEnvironmentManager().setGlobalEnvironment(AlivcEnv.GlobalEnv.ENV_SEA)
        AliPlayerGlobalSettings.enableLocalCache(true, this)
        AliPlayerGlobalSettings.enableBufferToLocalCache(true)
        Logger.getInstance(this).enableConsoleLog(true)
        Logger.getInstance(this).setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_INFO)

        googleMobileAdsConsentManager =
            GoogleMobileAdsConsentManager.getInstance(applicationContext)
        // The callback may run after the synchronous check below, so both places can start the
        // SDK. Refreshing the options menu lets a privacy entry appear once options are required.
        googleMobileAdsConsentManager.requestConsent(this) { consentError ->
            if (consentError != null) {
                // Consent not obtained in current session.
                "${consentError.errorCode}: ${consentError.message}"
            }
            if (googleMobileAdsConsentManager.canShowAds()) {
                initializeMobileAdsSdk()
            }
            if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
                invalidateOptionsMenu()
            }
        }
        // Check for ads permission before trying to load ads.
        if (googleMobileAdsConsentManager.canShowAds()) {
            initializeMobileAdsSdk()
        }
        initTimer()
        // Subscribes onDialogJumpPage. onDestroy removes this registration.
        EventBus.getDefault().register(this)

        GooglePayManager.getInstance(this).getBillingConfig {

        }
    }

    /**
     * Worked numbers: the first run comes 20,000 ms after start, then every 1000 * 60 * 60 =
     * 3,600,000 ms, which is hourly. Each run re-inits ApiClient and reports an active-user event
     * on the timer's own thread, not the main thread.
     */
    private fun initTimer() {
        timer?.cancel()
        timer = timer("life", false, 20000, 1000 * 60 * 60.toLong()) {
            ApiClient.init(this@MainActivity)
            EventParam.activeUser().reportEvent()
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Channel for ad requests and for the later calls that report ad outcomes to Flutter. Set in
     * configureFlutterEngine.
     */
    private var adChannel: MethodChannel? = null

    //页面退出回传
    private fun handleNativeResult(data: Intent?, isSuccess: Boolean) {

        // Only when an intent is supplied does this send onNativePageClosed to Flutter, with no
        // reply expected. The call carries whether the page ended successfully.
        data?.let {
            val playId = it.getStringExtra("original_play_id")
            methodChannel?.let { channel ->
                val resultMap = hashMapOf<String, Any>(
                    "back" to isSuccess
                )

                channel.invokeMethod(
                    "onNativePageClosed", resultMap, null
                )
            }
        }
    }
    /**
     * Turns each result from VideoListPlayerActivity into a map for the pending openNativePage
     * reply. RESULT_OK gives back true and RESULT_CANCELED gives back false. Any other code gives
     * back false plus error text: code 5, for example, gives "Unknown result code: 5".
     */
    private fun initVideoActivityResultLauncher() {
        videoActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                isOpeningNativePlayer = false
                // Nothing is sent if the reply was already answered, for example by onDestroy.
                if (pendingResult == null) {
                    return@registerForActivityResult
                }
                val resultMap = hashMapOf<String, Any>()
                when (result.resultCode) {
                    RESULT_OK -> {
                        val data = result.data
                        data?.toString()
                        resultMap["back"] = true
                        pendingResult?.success(resultMap)
                    }

                    RESULT_CANCELED -> {
                        resultMap["back"] = false
                        pendingResult?.success(resultMap)
                    }

                    else -> {
                        // 其他结果码
                        resultMap["back"] = false
                        resultMap["error"] = "Unknown result code: ${result.resultCode}"
                        pendingResult?.success(resultMap)
                    }
                }

                // Cleared after answering, so the next openNativePage does not trip the
                // concurrent-request check.
                pendingResult = null
            }
    }


    /**
     * Replies null at once. Whether the app-open ad loaded is sent later as onSplashAdLoaded or
     * onSplashAdFailedToLoad, posted to the UI thread because channel calls are made there.
     */
    private fun loadSplashAd(result: MethodChannel.Result) {
        NativeAdSource.loadAppOpenAd(
            onAdLoaded = {
                runOnUiThread {
                    adChannel?.invokeMethod("onSplashAdLoaded", null)
                }
            },
            onAdFailedToLoad = {
                runOnUiThread {
                    adChannel?.invokeMethod("onSplashAdFailedToLoad", null)
                }
            }
        )
        result.success(null)
    }



    /**
     * The ad's nullable fields are flattened for Flutter. Each missing text becomes "", only the
     * first image URI is sent, and hasVideo is false when there is no media content.
     */
    private fun loadNativeAd(result: MethodChannel.Result) {
        NativeAdSource.loadNativeAd(
            adPlacement = "activity",
            onAdLoaded = { nativeAd ->
                runOnUiThread {
                    val map = mapOf(
                        "headline" to (nativeAd.headline ?: ""),
                        "body" to (nativeAd.body ?: ""),
                        "callToAction" to (nativeAd.callToAction ?: ""),
                        "advertiser" to (nativeAd.advertiser ?: ""),
                        "price" to (nativeAd.price ?: ""),
                        "store" to (nativeAd.store ?: ""),
                        "starRating" to (nativeAd.starRating?.toString() ?: ""),
                        "iconUri" to (nativeAd.icon?.uri?.toString() ?: ""),
                        "imageUri" to (nativeAd.images.firstOrNull()?.uri?.toString() ?: ""),
                        "hasVideo" to (nativeAd.mediaContent?.hasVideoContent() ?: false)
                    )
                    adChannel?.invokeMethod("onNativeAdLoaded", map)
                }
            },
            onAdFailedToLoad = {
                runOnUiThread {
                    adChannel?.invokeMethod("onNativeAdFailedToLoad", null)
                }
            }
        )
        result.success(null)
    }

    /**
     * Both outcomes carry the adType value, so Flutter can tell which rewarded slot finished
     * loading.
     */
    private fun loadRewardedAd(adType: AdType, result: MethodChannel.Result) {
        NativeAdSource.loadRewardedAd(
            adType,
            adPlacement = "",
            onAdLoaded = {
                runOnUiThread {
                    adChannel?.invokeMethod("onAdLoaded", mapOf(
                        "adType" to adType.value
                    ))
                }
            },
            onAdFailedToLoad = {
                runOnUiThread {
                    adChannel?.invokeMethod("onAdFailedToLoad", mapOf(
                        "adType" to adType.value
                    ))
                }
            }
        )
        result.success(null)
    }

    /**
     * Text that fails to parse as JSON is replaced by an empty JsonObject instead of failing the
     * call. The reply goes out at once, while the reward, showing and dismissal arrive later as
     * onUserEarnedReward, onAdShowed and onAdDismissed.
     */
    private fun showRewardedAd(
        adTypeStr: String,
        customDataStr: String,
        adPlacement: String,
        result: MethodChannel.Result
    ) {
        val adType = AdType.fromString(adTypeStr)
        val customData = try {
            Gson().fromJson(customDataStr, JsonObject::class.java)
        } catch (e: Exception) {
            JsonObject()
        }

        NativeAdSource.showRewardedAd(
            this,
            adType,
            customData,
            adPlacement,
            onRewardReceived = { reward ->
                runOnUiThread {
                    adChannel?.invokeMethod(
                        "onUserEarnedReward", mapOf(
                            "adType" to adType.value,
                            "rewardAmount" to reward.amount,
                            "rewardType" to reward.type
                        )
                    )
                }
            },
            onAdClosed = {
                runOnUiThread {
                    // The close callback's argument is forwarded to Flutter under the adUnitId
                    // key.
                    adChannel?.invokeMethod("onAdDismissed", mapOf("adType" to adType.value,"adUnitId" to it))
                }
            },
            onAdShowed = {
                runOnUiThread {
                    adChannel?.invokeMethod("onAdShowed", mapOf("adType" to adType.value))
                }
            }
        )
        result.success(null)
    }

    /**
     * Unlike the other ad methods, the reply waits for the app-open callback and carries its
     * value. onAdDismissed is sent first with the splash unit id.
     */
    private fun showSplashAd(result: MethodChannel.Result) {
        NativeAdSource.showAppOpenAd(
            this
        ) {
            adChannel?.invokeMethod(
                "onAdDismissed", mapOf(
                "adType" to "SPLASH",
                "adUnitId" to AdType.SPLASH.unitId
                )
            )
            result.success(it)
        }
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Any openNativePage still waiting gets ACTIVITY_DESTROYED, so the Dart call does not stay
     * open. The EventBus registration made in onCreate is then undone.
     */
    override fun onDestroy() {
        super.onDestroy()
        NativeAdSource.reset()

        // Clean up pending result if activity is destroyed
        pendingResult?.let {
            it.error("ACTIVITY_DESTROYED", "Activity was destroyed", null)
            pendingResult = null
        }
        EventBus.getDefault().unregister(this)
    }


    /**
     * Shows the consent privacy form. Error code 3 replies false and stops there. If ads still
     * cannot be shown afterwards, the whole process exits with status 0 and no reply is sent.
     * Otherwise the SDK starts and the reply is true.
     */
    private fun showAdsConfirm(call: MethodCall, result: MethodChannel.Result?) {
        googleMobileAdsConsentManager.showPrivacyOptionsForm(this) { formError ->
            println(formError)
            if (formError != null && formError.errorCode == 3) {
                result?.success(false)
                return@showPrivacyOptionsForm
            }
            if (!googleMobileAdsConsentManager.canShowAds()) {
                Log.e("showAdsConfirm", "exitProcess(0)")
                exitProcess(0)
            }
            initializeMobileAdsSdk()

            if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
                invalidateOptionsMenu()
            }
            result?.success(true)
        }
    }

    /**
     * Replies true to Flutter at once. The popup query runs afterwards in coroutineScope and never
     * reports back through result.
     */
    private fun showCustomizationDialog(
        activity: MainActivity,
        call: MethodCall,
        result: MethodChannel.Result?
    ) {
        val arguments: Map<String, Any?>? = if (call.arguments<Any?>() != null) {
            call.arguments() as Map<String, Any?>?
        } else {
            null
        }
        var lang: String = ""
        // A missing lang yields "null", which has no underscore, so updateAppLocale leaves the
        // locale unchanged.
        lang += arguments?.get("lang").toString()
        updateAppLocale(lang)
        if (coroutineScope == null) {
            coroutineScope = CoroutineScope(Dispatchers.Main)
            ApiClient.init(this)
        }
        coroutineScope!!.launch {
            val param = PopupQueryDTO(
                position = arguments?.get("position") as? Int,
                triggerTiming = arguments?.get("triggerTiming") as? Int,
                storeCountryCode = PreferenceStore.getString(PrefKeys.countryCodeKey, "US")
            )
            try {
                // With neither position nor triggerTiming there is nothing to query, so no request
                // is made.
                if (param.position == null && param.triggerTiming == null) {
                    return@launch
                }
                val result = ApiClient.api.queryPopups(param)
                // showOldPopup is sent to Flutter before the status check, and defaults to false
                // when data is absent.
                methodChannel?.invokeMethod("-showOldPopup", result.data?.showOldPopup ?: false)
                if (result.code != 200) {
                    return@launch
                }
                if (result.data == null) {
                    return@launch
                }
                if (result.data?.popups?.isEmpty() == true) {
                    return@launch
                }
                // The whole list is kept, and the first popup is removed and shown.
                // onDialogDismiss then shows the next one each time a popup closes, so three
                // popups appear in order, each after the previous one is dismissed.
                dialogList = result.data?.popups
                val data = dialogList?.firstOrNull()
                if (data == null) return@launch
                dialogList?.remove(data)
                showNeedShowPopup(
                    data,
                    activity,
                    param,
                    { onDialogDismiss(param) },
                    {  })
            } catch (_: Exception) {
            }
        }

        result?.success(true)
    }

    /**
     * Shows the next queued popup and passes itself as that popup's dismiss callback, so the queue
     * drains one popup at a time. It stops on an empty list, and a null list also shows nothing
     * because firstOrNull is never reached.
     */
    fun onDialogDismiss(param: PopupQueryDTO) {
        if (dialogList != null && dialogList!!.isEmpty()) {
            return
        }
        dialogList?.firstOrNull()?.let {
            dialogList?.remove(it)
            showNeedShowPopup(it, this@MainActivity, param, {
                onDialogDismiss(param)
            }, {
            })
        }
    }

    /**
     * Chooses a popup UI from popupType and its param fields. Type 1 uses goodsType: 1 gives
     * VipPopup, 0 gives PopupDialogObject. Type 2 uses popupStyle: 2 gives the series referral
     * dialog, anything else a picture dialog. Type 3 asks Flutter for a login dialog. Types 4 and
     * 5 show picture dialogs in different PopupSize values.
     */
    fun showNeedShowPopup(
        data: PopupData,
        context: Context,
        param: PopupQueryDTO,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit
    ) {
        val dialogData = data.param
        // Other popupType values, and type 1 with any other goodsType, show nothing and never call
        // onDismiss, so queued popups after them are not reached through this path.
        when (data.popupType) {
            1 -> {
                if (dialogData?.goodsType == 1) {
                    VipPopup().show(data, this@MainActivity, param, onDismiss, onConfirm)
                    return
                }

                if (dialogData?.goodsType == 0) {
                    // 点击弹窗
                    PopupDialogObject().show(data, this@MainActivity, onDismiss, onConfirm, param)
                    return
                }
            }

            2 -> {
                // 推荐
                if (dialogData != null && dialogData.popupStyle == 2) {
                    SeriesListReferralDialogObject().show(data, this@MainActivity, onDismiss = onDismiss, onConfirm = onConfirm, requestParam = param)
                } else {
                    PictureDialogObject().show(data, this@MainActivity, PopupSize.TYPE_THREE, onDismiss = onDismiss, onConfirm = onConfirm, requestParam = param)
                }
                return
            }

            3 -> {
                try {
                    // Stored so the events channel can report clicks and closes. The queue
                    // advances only when Flutter answers success, and an exception while sending
                    // moves on through onDismiss.
                    loginPopupData = data
                    loginParam = param

                    methodChannel?.invokeMethod("-showLoginDialog", null, object :
                        MethodChannel.Result {
                        override fun success(result: Any?) {
                            onDismiss()
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                        }

                        override fun notImplemented() {
                        }
                    })

                } catch (e: Exception) {
                    Log.e("showNeedShowPopup", "error", e)
                    onDismiss()
                }

                return
            }

            4 -> {
                PictureDialogObject().show(data, this@MainActivity, PopupSize.TYPE_THREE, onDismiss = onDismiss, onConfirm = onConfirm, requestParam = param)
                return
            }

            5 -> {
                PictureDialogObject().show(data, this@MainActivity, PopupSize.TYPE_TWO, onDismiss = onDismiss, onConfirm = onConfirm, requestParam = param)
                return
            }
        }
    }

    /**
     * Accepts only text of the form language_country with exactly two parts. "en_US" passes, while
     * "zh", "a_b_c" and "en_" return early; "en_" splits to [en, ""], the trailing empty part is
     * dropped, leaving one part. Only the language part builds the Locale, which becomes the
     * default locale list, the JVM default and this activity's resource locale. Exceptions are
     * caught and ignored.
     */
    private fun updateAppLocale(localeStr: String) {
        try {
            if (localeStr.trim().isEmpty()) {
                return
            }
            if (!localeStr.contains("_")) {
                return
            }

            // Only trailing empty parts are dropped, as with String.split in Java
            val split = Regex("_").split(localeStr, 0).dropLastWhile { it.isEmpty() }
            if (split.size != 2) {
                return
            }
            val lang = split[0].trim()
            val country = split[1].trim()
            val locale = Locale(lang)

            val res = resources
            val configuration = res.configuration

            val myLocaleList = LocaleList(locale)
            LocaleList.setDefault(myLocaleList)
            configuration.setLocales(myLocaleList)

            val updatedConfigurationContext = applicationContext.createConfigurationContext(configuration)

            Locale.setDefault(locale)

            res.updateConfiguration(configuration, res.displayMetrics)

        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Runs on the main thread for each PopupDialogHolder posted to EventBus. jumpType 1 asks
     * Flutter for -gotoEarnRewards, 2 passes this app's package name to AppNavigator.openPackage,
     * and other values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onDialogJumpPage(holder: PopupDialogHolder) {
        if (holder.jumpType == 1) {
            methodChannel?.let {
                it.invokeMethod("-gotoEarnRewards",null)
            }
            return
        }
        if (holder.jumpType == 2) {
            AppNavigator.openPackage(this, packageName)
            return
        }
    }

    /**
     * Only links with the scheme sarotvpay are acted on. Any tpPlatform other than "0" counts as
     * success, including an absent one, so a link with orderId 7 and no tpPlatform posts
     * PaySuccessEvent then PayDoneEvent. tpPlatform 0 posts PayFailedEvent, and orderId may be
     * null in every event.
     */
    private fun handleDeepLink(intent: Intent?) {
        intent?.data?.let { uri ->
            val scheme = uri.scheme
            val host = uri.host
            val tpPlatform = uri.getQueryParameter("tpPlatform")

            try {
                val orderId = uri.getQueryParameter("orderId")

                if (scheme == "sarotvpay") {
                    // "0" is a cancelled payment, as BaseActivity reads it.
                    val success = tpPlatform != "0"

                    if (success) {
                        EventBus.getDefault().post(PaySuccessEvent(orderId))
                        // The web checkouts started here (popups) ask the server on PayDoneEvent.
                        EventBus.getDefault().post(PayDoneEvent(orderId))
                    } else {
                        EventBus.getDefault().post(PayFailedEvent(orderId))
                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Channel names must match the ones used on the Dart side. sessionId is shared by every
     * instance of this activity and is set only by the SessionId call.
     */
    companion object {
        private const val AD_CHANNEL = "com.example/native-ads"
        private const val TAG = "NativeParams"
        private const val CHANNEL = "com.example/native"
        private const val EVENT_CHANNEL = "com.example/native-events"

        private var sessionId:String?= null

        fun getSessionId(): String? {
            return sessionId
        }
    }

    /**
     * Links delivered to this already running activity are passed to handleDeepLink.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }
}
