/*
 * Hosts a Compose video-list player built from four helpers: player, dialog, payment and ad-unlock
 * logic. initPlayer binds them to the current intent and to this activity, then hands all four to
 * the view. Payment outcomes come in over EventBus while the activity is started and go to the
 * payment logic. A new intent discards every helper and runs initPlayer again, unless its scheme
 * is "sarotvpay".
 */
package com.eldetor.sv.newimage.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import app.common.HostTracker
import app.payment.GooglePayManager
import app.purchase.PaymentLogic
import app.unlock.DialogCoordinator
import app.unlock2.PayCancelEvent
import app.unlock2.PayErrorEvent
import app.unlock2.PurchaseResult
import app.unlock3.AdsUnlockLogic
import com.cicada.player.utils.Logger
import com.eldetor.sv.newimage.MyApplication
import com.eldetor.sv.newimage.base.BaseActivity
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.theme.PrefKeys
import ui.videolist.VideoListPlayerLogic
import ui.videolist.VideoListPlayerView
import app.util.PreferenceStore
import app.util.LocaleHelper

class VideoListPlayerActivity : BaseActivity() {

    /**
     * Declared var because onNewIntent swaps in fresh instances that initPlayer then binds.
     */
    var playerManager = VideoListPlayerLogic()
    var sessionHelper = DialogCoordinator()
    var payViewModel = PaymentLogic()
    var adController = AdsUnlockLogic()
    private var googlePayManager: GooglePayManager? = null
    var unlockModel: UnlockModel? = null


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Done first, so the initPlayer call below reads the new intent's extras.
        setIntent(intent)
        intent?.data?.let {
            if (it.scheme == "sarotvpay") {
                // Leaves every helper and the current playback as they are.
                return
            }
        }
        // Each old helper is cleared or released before it is replaced, so none of it lingers into
        // the new session.
        payViewModel.clearPaymentState()
            payViewModel = PaymentLogic()
        sessionHelper.release()
        sessionHelper = DialogCoordinator()
        adController.let {
            it.hideUnlockDialog()
            it.release()
            adController = AdsUnlockLogic()
        }
        playerManager.let {
            it.release()
            playerManager = VideoListPlayerLogic()
        }
        initPlayer()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the base class's onCreate.
        HostTracker.install(application)
        super.onCreate(savedInstanceState)
        initPlayer()
    }

    override fun onResume() {
        super.onResume()
        if(playerManager.state.resumePending){
            // The flag is cleared first, so playback restarts only once per pending request.
            playerManager.state.resumePending = false
            playerManager.startPlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused and reported on every pause, including when leaving for another
        // screen.
        playerManager.pauseAndReport(null)
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onPayCancelEvent(event: PayCancelEvent) {
        payViewModel.onPaymentCancelled(event)
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onPayErrorEvent(event: PayErrorEvent) {
        payViewModel.onPaymentDismissed(event)

    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PurchaseResult) {
        payViewModel.onPaySuccess(event)

    }


    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Player and ad resources are freed when the activity ends.
        playerManager.release()
        adController.release()
        EventBus.getDefault().unregister(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    fun initPlayer() {
        playerManager.initialize(intent,this@VideoListPlayerActivity)
        // The stored country code is only printed here.
        val country = PreferenceStore.getCountryCode(PrefKeys.countryCodeKey)
        println(country)
        payViewModel.setActivity(this)

        googlePayManager = GooglePayManager.getInstance(this)
        payViewModel.googleRepository = googlePayManager
        
        (application as MyApplication).videoListPlayerLogic = playerManager

        // FLAG_SECURE blocks screenshots and screen recording of this window.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Keeps the display awake during playback.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        val seriesId = intent.getStringExtra("playId")

        // The ad controller gets the "playId" extra, which is null if missing.
        adController.bindActivity(this, intent.getStringExtra("playId"))

        setContent(null) {


            VideoListPlayerView(
                playerManager,
                sessionHelper,
                payViewModel,
                adController
            )
        }
        
        // Back presses go to the player logic's callback while this activity is at least started.
        onBackPressedDispatcher.addCallback(this, playerManager.backCallback)
        Logger.getInstance(this).enableConsoleLog(true)
        // Only error-level player logs reach the console.
        Logger.getInstance(this).setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_ERROR)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("lang", playerManager.state.lang)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to the intent's "lang" extra, and to "en" if neither is present.
        val lang = savedInstanceState.getString("lang") ?: intent.getStringExtra("lang")

        LocaleHelper.setLanguage(this, lang ?: "en")
    }


}
