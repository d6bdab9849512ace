/*
 * Keeps all ad state for the app in one object: it loads and shows rewarded, app-open and native
 * ads through the Google Mobile Ads SDK, reports request, impression, click and revenue events
 * through EventParam, and falls back to a web ad page opened in WebViewAdActivity. initialize must
 * run first, because every loader returns early while the application context is null. Rewarded
 * state is kept in per-AdType maps: loaded ads, play params, callbacks, waiting flags and miss
 * counts. showRewardedAd shows a cached ad, or shows a no-ad dialog and starts loadRewardedAd with
 * the waiting flag set; if that load fails, control moves to the H5 path. An H5 session ends only
 * through closeH5Session, which the page drives through notifyH5Showed and closeActiveH5.
 */
package app.nativead

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.constants.AdType
import app.net.ApiClient
import app.res.StringResources
import com.applovin.sdk.AppLovinPrivacySettings
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.ui.widget.ads.WebViewAdActivity
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 广告源实现
 * 处理 Google Mobile Ads AdMob SDK 的广告加载和事件对接
 */
@SuppressLint("StaticFieldLeak")
object NativeAdSource {
    
    /**
     * Set by initialize. loadRewardedAd and loadNativeAd return without any callback while this is
     * null; loadAppOpenAd invokes its failure callback instead.
     */
    private var appContext: Context? = null
    /**
     * Holds the app-open ad waiting to be shown. It is cleared on load failure, on dismissal, on a
     * failed show, and right after show() is called.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * True while an app-open load is in flight, so a second loadAppOpenAd call does nothing; both
     * load outcomes reset it.
     */
    private var appOpenLoading = false
    /**
     * The single H5 attempt whose callbacks are still owed; null when none. It is set on the H5
     * path of showRewardedAd, on the QD fallback, and on the load-failure fallback, and it is
     * cleared by closeH5Session or reset.
     */
    private var h5Session: H5AdSession? = null
    /**
     * True from the moment openH5Ad starts WebViewAdActivity until closeH5Session runs or the
     * start throws; while it is true, openH5Ad refuses to open another page.
     */
    private var h5Active: Boolean = false
    /**
     * The newest native ad delivered by loadNativeAd; the click and load listeners also read its
     * response info.
     */
    private var nativeAd: NativeAd? = null
    /**
     * A non-null entry means a loaded ad for that type is ready. The entry is cleared on load
     * failure, on a failed show and as soon as the ad shows, so one ad is shown at most once.
     */
    private val rewardedAds = mutableMapOf<AdType, com.google.android.gms.ads.rewarded.RewardedAd?>()
    /**
     * The latest play params per type; the revenue reports take play_id and series_id from here at
     * the moment a paid event fires.
     */
    private val playParams = mutableMapOf<AdType, JsonObject?>()
    /**
     * True means showRewardedAd found no ad and is waiting on the load it started; a load failure
     * while this is true switches to H5. A successful load or the fallback itself clears it.
     */
    private val loadingFlags = mutableMapOf<AdType, Boolean?>()
    /**
     * Written by markRewardFailed, which sets it only once, and reset to false at the start of
     * each showRewardedAd.
     */
    private val rewardFailedFlags = mutableMapOf<AdType, Boolean?>()
    /**
     * Runs H5 launches on the main thread; the SupervisorJob keeps one failed launch from
     * cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Counts consecutive showRewardedAd calls that found no ad. It goes back to 0 when a load
     * succeeds, when a cached ad is shown, or when the QD fallback starts.
     */
    private val loadCounts = mutableMapOf<AdType, Int>()
    /**
     * Each entry is invoked with the ad unit id on dismissal or on a failed show, then set to
     * null, so a stored callback fires at most once.
     */
    private val rewardCallbacks = mutableMapOf<AdType, ((String) -> Unit)?>() // 激励广告关闭回调
    /**
     * Holds the onAdShowed callbacks; onAdShowedFullScreenContent fires the entry once and clears
     * it.
     */
    private val closeCallbacks = mutableMapOf<AdType, (() -> Unit)?>()
    
    /**
     * 初始化广告 SDK
     */
    fun initialize(context: Context) {
        // Keeps only the application context, so the long-lived object does not hold an Activity.
        appContext = context.applicationContext
        applyPrivacyConsent()
    }
    
    /**
     * 应用隐私同意设置
     */
    private fun applyPrivacyConsent() {
        // Fixed consent values are pushed to the mediation adapters on every initialize, before
        // any ad request.
        PangleMediationAdapter.setPAConsent(1)
        AppLovinPrivacySettings.setHasUserConsent(true)
        AppLovinPrivacySettings.setDoNotSell(true)
    }
    
    /**
     * 加载激励广告
     * @param activity 打开H5广告时使用的页面
     * @param adPlacement 广告位（用于上报）
     * @param customJson 播放参数（用于上报和H5广告）
     * @param onRewardReceivedH5 H5广告奖励回调
     * @param onAdClosed 广告关闭回调：广告位ID
     * @param onAdShowed 广告展示回调
     */
    fun loadRewardedAd(
        adType: AdType,
        activity: Activity? = null,
        adPlacement: String,
        onAdLoaded: (() -> Unit)? = null,
        onAdFailedToLoad: (() -> Unit)? = null,
        customJson: JsonObject? = null,
        onRewardReceivedH5: () -> Unit = {},
        onAdClosed: ((String) -> Unit)? = null,
        onAdShowed: (() -> Unit)? = null
    ) {
        // Without initialize, this returns without calling onAdFailedToLoad.
        val context = appContext ?: return
        // 保存回调和播放信息
        if (onAdClosed != null) {
            // Only non-null arguments overwrite stored values. The automatic reload after a
            // dismissal passes nulls, so it keeps the play params from the last show and the
            // callbacks stay cleared.
            rewardCallbacks[adType] = onAdClosed
        }
        if (onAdShowed != null) {
            closeCallbacks[adType] = onAdShowed
        }
        if (customJson != null) {
            playParams[adType] = customJson
        }
        val adUnitId = adType.adUnitId
        val adRequest = AdRequest.Builder().build()
        // The result arrives asynchronously in one of the two overrides below.
        RewardedAd.load(context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                // 上报广告加载失败
                EventParam.adRequest(
                    type = adType.typeCode,
                    adUnitName = error.responseInfo?.loadedAdapterResponseInfo?.adSourceName,
                    adUnitId = adUnitId,
                    adRequestFail = 1,
                    failReason = error.message
                ).reportEvent()
                // Clearing the entry makes hasRewardedAd false and sends the next show through the
                // no-ad branch.
                rewardedAds[adType] = null
                // 加载失败回调
                onAdFailedToLoad?.invoke()
                // Only a load started by showRewardedAd's no-ad branch has the flag set; plain
                // preloads fail quietly. The flag is cleared first, so this failure opens at most
                // one H5 attempt.
                if (loadingFlags[adType] == true) {
                    loadingFlags[adType] = false
                    h5Session = H5AdSession(adType, adUnitId, onRewardReceivedH5, onAdClosed, onAdShowed)
                    // 改用H5广告
                    scope.launch {
                        // Network errors and responses whose code is not 200 both give null here.
                        val uuid = runCatching {
                            ApiClient.apiService.getAdH5Uuid().takeIf { it.code == 200 }?.data
                        }.getOrNull()
                        // A blank id counts as missing, and openH5Ad is then never called.
                        val reportUuid = uuid?.takeIf { someString -> someString.isNotBlank() }
                        val success = reportUuid != null &&
                            openH5Ad(adType, activity, customJson, adPlacement, reportUuid)
                        
                        // 未取到H5广告或打开失败时关闭会话
                        if (!success) {
                            // Without a page, the session closes without a reward, so the caller
                            // still receives onAdClosed.
                            closeH5Session(false)
                        }
                    }
                }
            }
            override fun onAdLoaded(ad: com.google.android.gms.ads.rewarded.RewardedAd) {
                // A success clears both the waiting flag and the miss count, so the next QD
                // fallback needs two fresh misses.
                rewardedAds[adType] = ad
                loadingFlags[adType] = false
                loadCounts[adType] = 0
                // 上报广告加载成功
                EventParam.adRequest(
                    type = adType.typeCode,
                    adUnitName = ad.responseInfo.loadedAdapterResponseInfo?.adSourceName,
                    adUnitId = adUnitId,
                    adRequestSuccess = 1
                ).reportEvent()
                // 广告加载成功回调
                onAdLoaded?.invoke()
                // Paid events are reported with the placement given to this load, which can differ
                // from the placement of a later show.
                ad.setOnPaidEventListener { adValue ->
                    reportRewardRevenue(adValue, ad, adPlacement, context, adType)
                }
                // The handlers read callbacks from the maps when they fire, so they use whatever
                // the latest showRewardedAd stored for this type.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // The close callback gets the ad unit id. The ad then reloads with no
                        // activity or callbacks, so a failure of that preload opens H5 only if a
                        // show is already waiting.
                        rewardCallbacks[adType]?.invoke(adUnitId)
                        rewardCallbacks[adType] = null
                        loadRewardedAd(adType, adPlacement = adPlacement)
                    }
                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        // A failed show drops the ad, reports close to the caller and starts a
                        // fresh load.
                        rewardedAds[adType] = null
                        rewardCallbacks[adType]?.invoke(adUnitId)
                        rewardCallbacks[adType] = null
                        loadRewardedAd(adType, adPlacement = adPlacement)
                    }
                    override fun onAdShowedFullScreenContent() {
                        // The ad is dropped as soon as it shows, so hasRewardedAd turns false
                        // while it is still on screen.
                        rewardedAds[adType] = null
                        closeCallbacks[adType]?.invoke()
                        closeCallbacks[adType] = null
                    }
                }
            }
        })
    }
    
    /**
     * 加载开屏广告
     */
    fun loadAppOpenAd(
        onAdLoaded: (() -> Unit)? = null,
        onAdFailedToLoad: (() -> Unit)? = null
    ) {
        // Unlike the rewarded loader, this one reports failure when the object is not initialized.
        val context = appContext ?: run {
            onAdFailedToLoad?.invoke()
            return
        }
        val appOpenAdId = AdType.SPLASH.adUnitId
        // A call made while a load is in flight returns without invoking either of its callbacks.
        if (appOpenLoading) return
        appOpenLoading = true
        val adRequest = AdRequest.Builder().build()
        // 开始加载广告
        AppOpenAd.load(
            context,
            appOpenAdId,
            adRequest,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // The ad is cached first and the loading flag cleared before the success
                    // report and the callback run.
                    appOpenAd = ad
                    appOpenLoading = false
                    EventParam.adRequest(
                        type = AdType.SPLASH.typeCode,
                        adUnitName = ad.responseInfo.loadedAdapterResponseInfo?.adSourceName,
                        adUnitId = appOpenAdId,
                        adRequestSuccess = 1
                    ).reportEvent()
                    onAdLoaded?.invoke()
                    // Revenue is always reported with the fixed placement "app_open".
                    ad.setOnPaidEventListener { adValue ->
                        reportAppOpenRevenue(adValue, ad, "app_open", context, AdType.SPLASH)
                    }
                    // showAppOpenAd installs its own callback before showing, replacing this one.
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            appOpenAd = null
                            // 广告关闭后重新加载广告
                            loadAppOpenAd(onAdLoaded = null, onAdFailedToLoad = null)
                        }
                        override fun onAdFailedToShowFullScreenContent(error: AdError) {
                            appOpenAd = null
                        }
                        override fun onAdShowedFullScreenContent() {
                        }
                    }
                }
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A failure leaves nothing cached and allows the next loadAppOpenAd to start.
                    appOpenAd = null
                    appOpenLoading = false
                    EventParam.adRequest(
                        type = AdType.SPLASH.typeCode,
                        adUnitName = error.responseInfo?.loadedAdapterResponseInfo?.adSourceName,
                        adUnitId = appOpenAdId,
                        adRequestFail = 1,
                        failReason = error.message
                    ).reportEvent()
                    onAdFailedToLoad?.invoke()
                }
            }
        )
    }
    
    /**
     * 加载原生广告
     * @param playId 剧集ID（用于上报）
     * @param episodeNo 分集号（用于上报）
     * @param adPlacement 广告位（用于上报）
     * @param autoLoad 广告返回后是否上报展示事件
     */
    fun loadNativeAd(
        playId: String? = null,
        episodeNo: Long? = null,
        adPlacement: String,
        autoLoad: Boolean = true,
        onAdLoaded: ((NativeAd) -> Unit)? = null,
        onAdFailedToLoad: (() -> Unit)? = null
    ) {
        // Returns silently when not initialized.
        val context = appContext ?: return
        val type = AdType.FEED
        val adUnitId = type.adUnitId ?: ""
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad ->
                nativeAd = ad
                onAdLoaded?.invoke(ad)
                // With autoLoad true, an impression is reported as soon as the ad arrives; with
                // false, reporting is left to the caller.
                if(autoLoad){
                    EventParam.adRealImpressions(
                        type.typeCode, adPlacement, ad.responseInfo?.loadedAdapterResponseInfo?.adSourceName, type.adUnitId, playId, episodeNo,
                        adMediationName = ad.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                    ).reportEvent()
                }
            }
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .withAdListener(object : AdListener() {
                // A click is sent as an adRealRequest event with success flag 1 and the source
                // name of the current nativeAd.
                override fun onAdClicked() {
                    super.onAdClicked()
                    // 上报广告点击事件
                    EventParam.adRealRequest(
                        type.typeCode,
                        adPlacement,
                        nativeAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName,
                        type.adUnitId,
                        1,
                        null,
                        playId,
                        episodeNo,
                        "",
                        nativeAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                    ).reportEvent()
                }
                // The success report takes the adapter class name from nativeAd, unlike the other
                // reports, which use the source name.
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // 上报广告加载成功事件
                    EventParam.adRequest(
                        type = type.typeCode,
                        adUnitName = nativeAd?.responseInfo?.mediationAdapterClassName,
                        adUnitId = type.adUnitId,
                        adRequestSuccess = 1
                    ).reportEvent()
                }
            })
            .build()
        val adRequest = AdRequest.Builder().build()
        // One request is sent per call; each call builds a new loader.
        adLoader.loadAd(adRequest)
    }
    
    /**
     * 检查是否有可用的激励广告
     */
    fun hasRewardedAd(adType: AdType): Boolean = rewardedAds[adType] != null
    
    /**
     * 展示激励广告
     * @param customJson 播放参数（用于上报和服务端校验）
     * @param adPlacement 广告位（用于上报）
     * @param autoReload 多次无广告时是否改用H5广告
     * @param onAdFailedToLoad 无广告提示关闭后的回调
     */
     fun showRewardedAd(
        activity: Activity,
        adType: AdType,
        customJson: JsonObject,
        adPlacement: String,
        autoReload: Boolean = true,
        onRewardReceived: (RewardItem) -> Unit,
        onRewardReceivedH5: () -> Unit = {},
        onAdClosed: ((String) -> Unit)? = null,
        onAdShowed: (() -> Unit)? = null,
        onAdFailedToLoad: (() -> Unit)? = null
    ){
        // With a finishing or destroyed activity, only onAdClosed runs, with the unit id, and
        // nothing is stored or loaded.
        if (!isActivityAlive(activity)) {
            onAdClosed?.invoke(adType.adUnitId)
            return
        }
        // Clearing the waiting flag stops an earlier pending load's failure from opening H5 for
        // this request.
        loadingFlags[adType] = false
        rewardFailedFlags[adType] = false
        // 存储播放参数
        playParams[adType] = customJson
        // 存储回调
        rewardCallbacks[adType] = onAdClosed
        // Unlike loadRewardedAd, the stored callbacks are always replaced, even with null.
        closeCallbacks[adType] = onAdShowed
        // The params are serialized once here and used as server-side verification custom data.
        val jsonString = Gson().toJson(customJson)
        val adUnitId = adType.adUnitId
        val ad = rewardedAds[adType]
        val needLoadAd = ad == null
        // A cached ad is reported as success 1; a miss is reported as 0 with code -2 and a "no ad
        // available" reason. JSON-null playId or seriesId become null.
        EventParam.adRealRequest(adType.typeCode, adPlacement,
            ad?.responseInfo?.loadedAdapterResponseInfo?.adSourceName, adUnitId,
            if (needLoadAd) 0 else 1,
            if (needLoadAd) -2 else null,
            customJson.param("playId")?.asString, customJson.param("seriesId")?.asLong, if (needLoadAd) "暂无广告可展示" else "",
            ad?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
        ).reportEvent()
        // H5广告直接走H5流程
        if (adType == AdType.H5) {
            // While an H5 session is pending or its page is open, another request is dropped, so it
            // cannot replace that session or close it.
            if (h5Session != null) return
            // The same H5 flow as the load-failure fallback, but started directly, without trying
            // AdMob.
            h5Session = H5AdSession(adType, adUnitId, onRewardReceivedH5, onAdClosed, onAdShowed)
            scope.launch {
                val uuid = runCatching {
                    ApiClient.apiService.getAdH5Uuid().takeIf { it.code == 200 }?.data
                }.getOrNull()
                val reportUuid = uuid?.takeIf { someString -> someString.isNotBlank() }
                val success = reportUuid != null &&
                    openH5Ad(adType, activity, customJson, adPlacement, reportUuid)
                
                // 未取到H5广告或打开失败时关闭会话
                if (!success) {
                    closeH5Session(false)
                }
            }
            // H5 requests never touch the AdMob cache or the miss count.
            return
        }
        if (ad != null) {
            // Showing a cached ad ends any run of misses.
            loadCounts[adType] = 0
            try {
                val option = ServerSideVerificationOptions.Builder()
                // Custom data is attached only when the serialized text parses as JSON.
                if (jsonString!=null && runCatching { JsonParser.parseString(jsonString) }.isSuccess) option.setCustomData(jsonString)
                ad.setServerSideVerificationOptions(option.build())
                ad.fullScreenContentCallback
                // Only the reward goes to the lambda here; dismissal and showed events come from
                // the callback installed when the ad loaded.
                ad.show(activity) { item->onRewardReceived(item) }
            } catch (e: Exception) {
                // A show that throws is reported as a failed impression, with the exception's hash
                // code as failCode. It returns without invoking onAdClosed, and the ad stays
                // cached.
                EventParam.adRealImpressions(
                    type = adType.typeCode,
                    adPlacement = adPlacement,
                    adUnitName = ad.responseInfo.loadedAdapterResponseInfo?.adSourceName,
                    adUnitId = adUnitId,
                    playId = customJson.param("playId")?.asString,
                    seriesId = customJson.param("seriesId")?.asLong,
                    isSuccess = 0,
                    adMediationName = ad.responseInfo.loadedAdapterResponseInfo?.adSourceName,
                    failCode = e.hashCode(),
                    failReason = e.message
                    ).reportEvent()
                return
            }
            // The success impression is reported once show() returns without throwing.
            EventParam.adRealImpressions(
                type = adType.typeCode,
                adPlacement = adPlacement,
                adUnitName = ad.responseInfo.loadedAdapterResponseInfo?.adSourceName,
                adUnitId = adUnitId,
                playId = customJson.param("playId")?.asString,
                seriesId = customJson.param("seriesId")?.asLong,
                isSuccess = 1,
                adMediationName = ad.responseInfo.loadedAdapterResponseInfo?.adSourceName
            ).reportEvent()
        } else {
            val count = loadCounts[adType] ?: 0
            // Example for QD with autoReload: the first miss moves the count from 0 to 1, the
            // second from 1 to 2, and the third sees 2, resets the count and opens H5. Other types
            // never take this branch.
            if (count >= 2 && autoReload && adType == AdType.QD) {
                loadCounts[adType] = 0
                h5Session = H5AdSession(adType, adUnitId, onRewardReceivedH5, onAdClosed, onAdShowed)
                // 多次无广告时改用H5广告
                scope.launch {
                    val uuid = runCatching {
                        ApiClient.apiService.getAdH5Uuid().takeIf { it.code == 200 }?.data
                    }.getOrNull()
                    val reportUuid = uuid?.takeIf { someString -> someString.isNotBlank() }
                    val success = reportUuid != null &&
                        openH5Ad(adType, activity, customJson, adPlacement, reportUuid)
                    
                    // 未取到H5广告或打开失败时关闭会话
                    if (!success) {
                        closeH5Session(false)
                    }
                }
            } else {
                // The miss is counted before the dialog, so it counts even when no dialog can be
                // shown.
                loadCounts[adType] = count + 1
                // 显示对话框
                val noAdsString = activity.getString(StringResources.no_ads)
                // If the activity died meanwhile, no dialog is shown and onAdFailedToLoad is not
                // called, but the load below still starts.
                if (isActivityAlive(activity)) {
                    try {
                        val dialog = NoAdDialog(activity, noAdsString)
                        dialog.show()
                        // The dialog closes after 3000 ms, and only then is onAdFailedToLoad run.
                        dialog.window?.decorView?.postDelayed({
                            dismissDialogAndRun(dialog, onAdFailedToLoad)
                        }, 3000)
                    } catch (e: Exception) {
                        // If the dialog cannot be shown, the caller is told at once.
                        onAdFailedToLoad?.invoke()
                    }
                }
                // Setting the flag before loading means a failed load opens H5 for any type, not
                // only for QD.
                loadingFlags[adType] = true
                // The activity and callbacks are passed so the H5 fallback can use them.
                // onAdLoaded is not passed, so a successful load does not show the ad; the user
                // must request it again.
                loadRewardedAd(adType, activity, adPlacement, customJson = customJson,
                    onRewardReceivedH5 = onRewardReceivedH5, onAdClosed = onAdClosed, onAdShowed = onAdShowed)
            }
        }
    }
    
    private fun dismissDialogAndRun(dialog: NoAdDialog, onAdFailedToLoad: (() -> Unit)?) {
        // The dialog is dismissed only while it is showing, and onAdFailedToLoad runs in every
        // case.
        if (dialog.isShowing) {
            try {
                // dismiss can throw IllegalArgumentException once the dialog's window is gone;
                // that case is ignored.
                dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                // 对话框可能已经被销毁，忽略异常
            }
        }
        onAdFailedToLoad?.invoke()
    }
    
    /**
     * 显示开屏广告
     */
     fun showAppOpenAd(
        activity: Activity,
        onAdClosed: ((Boolean) -> Unit)? = null
    ):Boolean {
         // A dead activity gives false without invoking onAdClosed.
         if (!isActivityAlive(activity)) return false
        appOpenAd?.let { ad ->
            val adUnitId = AdType.SPLASH.adUnitId
            // Replaces the handlers set at load time, so these handlers report the outcome to this
            // caller.
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    // onAdClosed gets true only after a real dismissal, and the next ad is
                    // preloaded.
                    onAdClosed?.invoke(true)
                    loadAppOpenAd(onAdLoaded = null, onAdFailedToLoad = null) // 预加载下一个广告
                }
                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    appOpenAd = null
                    // A failed show reports false and does not preload.
                    onAdClosed?.invoke(false)
                }
                
                // The impression is reported when the ad actually appears, with the fixed
                // placement "app_open".
                override fun onAdShowedFullScreenContent() {
                    // 上报广告实际展示事件
                    EventParam.adRealImpressions(
                        AdType.SPLASH.typeCode,
                        "app_open",
                        ad.responseInfo.loadedAdapterResponseInfo?.adSourceName,
                        adUnitId,
                        null,
                        null,
                        adMediationName = ad.responseInfo.loadedAdapterResponseInfo?.adSourceName
                    ).reportEvent()
                }
            }
            // show() returns at once; the cache is cleared right away so the ad cannot be shown
            // twice, and true only means the show started.
            ad.show(activity)
            appOpenAd= null
            return true
        }?: run {
            // With nothing cached, a load starts and false is returned at once. onAdClosed(false)
            // runs only if this load fails; a success does not show the ad.
            loadAppOpenAd(
                onAdLoaded = null,
                onAdFailedToLoad = {
                    onAdClosed?.invoke(false)
                }
            )
            return false
        }
    }
    
    /**
     * 获取原生广告实例
     */
    fun getNativeAd(): NativeAd? = nativeAd
    fun hasNativeAd(): Boolean = nativeAd != null
    fun hasAppOpenAd(): Boolean = appOpenAd != null
    
    /**
     * A null, finishing or destroyed activity counts as not alive.
     */
    private fun isActivityAlive(activity: Activity?): Boolean {
        if (activity == null) return false
        if (activity.isFinishing) return false
        return !activity.isDestroyed
    }
    /**
     * 销毁原生广告
     */
    fun destroyNativeAd() {
        // Releases the SDK ad, then drops the reference, so hasNativeAd turns false.
        nativeAd?.destroy()
        nativeAd = null
    }

     fun openH5Ad(
        adType: AdType,
        activity: Activity?,
         payload: JsonObject?,
         adPlacement: String?,
        adUuid: String?
    ): Boolean {
        // Starting the page needs an Activity. The stored context is used only if it is one;
        // otherwise the failure is marked and false is returned.
        val context = activity ?: (appContext as? Activity) ?: run {
            markRewardFailed(adType,false)
            return false
        }
        // Only one page may be open at a time; a refused call does not mark a failure.
        if (h5Active) return false
        // The flag is set before the start, so calls made during the start are also refused.
        h5Active = true
        return try {
            // A url member that is not a string throws here, and the catch below turns that into
            // false.
            val url = payload?.get("url")?.asString
            val intent = Intent(context, WebViewAdActivity::class.java).apply {
                // Without a url in the payload, a fixed default page is loaded.
                putExtra("extra_webview_ad_url", url ?: "https://h5ad.example/LY/11933/index.html")
                // The page receives the whole payload as JSON text, the id from the server and the
                // placement.
                putExtra("extra_webview_ad_custom_json", payload?.toString())
                putExtra("extra_webview_ad_uuid", adUuid ?: "")
                putExtra("extra_ad_placement", adPlacement)
            }
            // true means only that the launch was requested; the outcome arrives later through
            // notifyH5Showed and closeActiveH5.
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // The flag is cleared on failure, so a later attempt can open a page.
            h5Active = false
            markRewardFailed(adType,false)
            false
        }
    }
    
    private fun closeH5Session(granted: Boolean) {
        // The flag is cleared even when no session exists, which unblocks openH5Ad.
        h5Active = false
        val session = h5Session ?: return
        // The close is dispatched once per session; repeated calls do nothing.
        if (session.closedDispatched) return
        // The reward is paid only if the page reported showing and the caller passes granted=true.
        // Example: notifyH5Showed then closeActiveH5(true) runs the reward, then onAdClosed;
        // closeActiveH5(true) alone runs only onAdClosed.
        if (session.showedDispatched && granted && !session.rewardDispatched) {
            session.rewardDispatched = true
            session.onRewardReceivedH5()
        }
        session.closedDispatched = true
        session.onAdClosed?.invoke(session.adUnitId)
        // Dropping the session lets the next H5 request start.
        h5Session = null
    }
    fun closeActiveH5(granted: Boolean) {
        // The public way for the page's host to end the current H5 session.
        closeH5Session(granted)
    }

    /** A member of the play params; a JSON null, as Dart sends for an unknown play, counts as absent. */
    private fun JsonObject?.param(name: String): JsonElement? = this?.get(name)?.takeUnless { it.isJsonNull }

    private fun markRewardFailed(adType: AdType, show: Boolean) {
        // Marks the type once; later calls do nothing until showRewardedAd resets the flag.
        if (rewardFailedFlags[adType] == true) return
        rewardFailedFlags[adType] = true
    }
    fun notifyH5Showed() {
        // Does nothing with no session, and fires onAdShowed at most once per session.
        h5Session?.let { session ->
            if (!session.showedDispatched) {
                session.showedDispatched = true
                session.onAdShowed?.invoke()
            }
        }
    }
    private fun reportRewardRevenue(
        fd: AdValue,
        ad: RewardedAd,
        adPlacement: String?,
        context: Context?,
        adType: AdType
    ) {
        // valueMicros is the paid amount in millionths of currencyCode.
        val valueMicros = fd.valueMicros.toDouble()
        val currencyCode = fd.currencyCode
        val precisionType = fd.precisionType
        val rewardedAdUnitId = adType.adUnitId
        val adapterResponseInfo = ad.responseInfo.loadedAdapterResponseInfo
        val adSourceName = adapterResponseInfo?.adSourceName
        val adSourceId = adapterResponseInfo?.adSourceId
        val adSourceInstanceName = adapterResponseInfo?.adSourceInstanceName
        val adSourceInstanceId = adapterResponseInfo?.adSourceInstanceId
        val responseExtras = ad.responseInfo.responseExtras
        val mediationGroupName: String? =
            responseExtras.getString("mediation_group_name")
        val mediationAbTestName: String? =
            responseExtras.getString("mediation_ab_test_name")
        val mediationAbTestVariant: String? =
            responseExtras.getString("mediation_ab_test_variant")
        // 精度未知时不上报
        if (fd.precisionType == 0) {
            Log.w("AdRevenue", "Unknown precision, skipping")
            return
        }
        // Revenue is micros divided by 1,000,000 at 8 decimal places; for example, 1,234,567
        // micros gives 1.23456700.
        val Resorevenue = BigDecimal(valueMicros).divide(
            BigDecimal("1000000"), 8, RoundingMode.HALF_UP
        )
        // The same micros divided by 1,000 at 4 places is the value per thousand impressions; for
        // example, 1,234,567 micros gives 1234.5670.
        val ecpm = BigDecimal(valueMicros).divide(
            BigDecimal("1000"), 4, RoundingMode.HALF_UP
        )
        val params = JsonObject().apply {
            addProperty("type", 1)
            addProperty("ad_placement", adPlacement)
            addProperty("ecpm", ecpm.toPlainString())
            addProperty("ad_unit_name", adSourceName)
            addProperty("ad_unit_id", rewardedAdUnitId)
            addProperty("admob_pam_mediation_group_name", mediationGroupName)

            // 从 playParams 中获取播放参数
            val currentPlayParam = playParams[adType]
            // The params are read at the moment the paid event fires; a missing or JSON-null
            // member gives "" for play_id and -1 for series_id.
            addProperty("play_id", currentPlayParam.param("playId")?.asString ?: "")
            addProperty("series_id", currentPlayParam.param("seriesId")?.asLong ?: -1L)
        }
        params.addProperty("ad_platform", "admob")
        params.addProperty("ad_mediation_name", adSourceName)
        params.addProperty("ad_type", adType.typeName)
        params.addProperty("adSourceName", adSourceName)
        params.addProperty("adSourceId", adSourceId)
        params.addProperty("adSourceInstanceName", adSourceInstanceName)
        params.addProperty("adSourceInstanceId", adSourceInstanceId)
        params.addProperty("currencyCode", currencyCode)
        params.addProperty("precision", precisionType)
        // 设置 mediationABTestName 和 mediationABTestVariant 值
        params.addProperty("mediationABTestName", mediationAbTestName)
        params.addProperty("mediationABTestVariant", mediationAbTestVariant)
        // The raw micros are sent as a double next to the rounded revenue.
        params.addProperty("valueMicros", valueMicros)
        params.addProperty("revenueUsd", Resorevenue)
        EventParam.adRevenue(params).reportEvent()
    }
    /**
     * 上报开屏广告收益事件
     */
    private fun reportAppOpenRevenue(
        fd: AdValue,
        ad: AppOpenAd,
        adPlacement: String?,
        context: Context?,
        adType: AdType
    ) {
        // The computation and keys are the same as in reportRewardRevenue, for an app-open ad.
        val valueMicros = fd.valueMicros.toDouble()
        val currencyCode = fd.currencyCode
        val precisionType = fd.precisionType
        val rewardedAdUnitId = adType.adUnitId
        val adapterResponseInfo = ad.responseInfo.loadedAdapterResponseInfo
        val adSourceName = adapterResponseInfo?.adSourceName
        val adSourceId = adapterResponseInfo?.adSourceId
        val adSourceInstanceName = adapterResponseInfo?.adSourceInstanceName
        val adSourceInstanceId = adapterResponseInfo?.adSourceInstanceId
        val responseExtras = ad.responseInfo.responseExtras
        val mediationGroupName: String? =
            responseExtras.getString("mediation_group_name")
        val mediationAbTestName: String? =
            responseExtras.getString("mediation_ab_test_name")
        val mediationAbTestVariant: String? =
            responseExtras.getString("mediation_ab_test_variant")
        // 精度未知时不上报
        if (fd.precisionType == 0) {
            Log.w("AdRevenue", "Unknown precision, skipping")
            return
        }
        // Example: 500,000 micros gives 0.50000000 revenue and 500.0000 ecpm.
        val Resorevenue = BigDecimal(valueMicros).divide(
            BigDecimal("1000000"), 8, RoundingMode.HALF_UP
        )
        val ecpm = BigDecimal(valueMicros).divide(
            BigDecimal("1000"), 4, RoundingMode.HALF_UP
        )
        val params = JsonObject().apply {
            addProperty("type", 1)
            addProperty("ad_placement", adPlacement)
            addProperty("ecpm", ecpm.toPlainString())
            addProperty("ad_unit_name", adSourceName)
            addProperty("ad_unit_id", rewardedAdUnitId)
            addProperty("admob_pam_mediation_group_name", mediationGroupName)

            // 从 playParams 中获取播放参数
            val currentPlayParam = playParams[adType]
            // The lookup uses AdType.SPLASH, so play_id is empty and series_id is -1 unless play
            // params were stored under that type.
            addProperty("play_id", currentPlayParam.param("playId")?.asString ?: "")
            addProperty("series_id", currentPlayParam.param("seriesId")?.asLong ?: -1L)
        }
        params.addProperty("ad_platform", "admob")
        params.addProperty("ad_mediation_name", adSourceName)
        params.addProperty("ad_type", adType.typeName)
        params.addProperty("adSourceName", adSourceName)
        params.addProperty("adSourceId", adSourceId)
        params.addProperty("adSourceInstanceName", adSourceInstanceName)
        params.addProperty("adSourceInstanceId", adSourceInstanceId)
        params.addProperty("currencyCode", currencyCode)
        params.addProperty("precision", precisionType)
        // 设置 mediationABTestName 和 mediationABTestVariant 值
        params.addProperty("mediationABTestName", mediationAbTestName)
        params.addProperty("mediationABTestVariant", mediationAbTestVariant)
        params.addProperty("valueMicros", valueMicros)
        params.addProperty("revenueUsd", Resorevenue)
        EventParam.adRevenue(params).reportEvent()
    }
    
    fun reset() {
        // Drops loaded rewarded ads, play params, flags, miss counts and the H5 session without
        // dispatching its close callback.
        rewardedAds.keys.forEach { rewardedAds[it] = null }
        rewardedAds.clear()
        playParams.clear()
        h5Session = null
        loadingFlags.clear()
        rewardFailedFlags.clear()
        loadCounts.clear()
        // The native ad is destroyed and the app-open cache emptied. Stored callbacks, h5Active
        // and appContext stay as they are.
        destroyNativeAd()
        appOpenAd = null
        appOpenLoading = false
    }

    /**
     * Holds one H5 attempt's callbacks, plus flags that make the showed, reward and close
     * callbacks each fire at most once.
     */
    private data class H5AdSession(
        val adType: AdType,
        val adUnitId: String,
        val onRewardReceivedH5: () -> Unit,
        val onAdClosed: ((String) -> Unit)?,
        val onAdShowed: (() -> Unit)?,
        var showedDispatched: Boolean = false,
        var closedDispatched: Boolean = false,
        var rewardDispatched: Boolean = false
    )
}
