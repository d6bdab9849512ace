/*
 * Sets up ad consent, payments, a native library, ads, preferences, the database and the network
 * client at process start, and keeps one application instance in a static field so static helpers
 * can reach a context. Process-wide foreground and background changes update isInBackground and
 * start or pause the two video list logic objects, which other code assigns. sendEvent forwards
 * events to Flutter over a MethodChannel that is assigned elsewhere.
 */
package com.eldetor.sv.newimage

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.eldetor.sv.newimage.jni.MaoDieNative
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.params.PauseType
import com.eldetor.sv.newimage.room.AppDatabase
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.unity3d.ads.metadata.MetaData

import talroNo.ForYouVideoListLogic

import app.nativead.NativeAdSource

import io.flutter.plugin.common.MethodChannel

import app.util.PreferenceStore

import ui.videolist.VideoListPlayerLogic

import app.payment.GooglePayManager

import app.net.ApiClient

class MyApplication : Application(), LifecycleEventObserver {

    var forYouVideoListLogic: ForYouVideoListLogic? = null
    var videoListPlayerLogic: VideoListPlayerLogic? = null
    lateinit var flutterChannel: MethodChannel

    companion object{
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getAndroidId(): String? {
            // Returns null until onCreate has stored the instance, so calls made earlier get no
            // id.
            val context = myApplication ?: return null
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
        @JvmStatic
        var isInBackground = true
            private set
        private var contentResolver: ContentResolver? = null
        private var myApplication: MyApplication? = null
        @JvmStatic
        var language :String? = null
        @JvmStatic
        val instance: MyApplication? get() = myApplication
    }

    override fun onCreate() {
        super.onCreate()
        // 向广告 SDK 声明用户已同意隐私条款
        val metaData = MetaData(this)
        metaData.set("gdpr.consent", true);
        metaData.commit();
        val metaDataP = MetaData(this)
        metaDataP.set("privacy.consent", true);
        metaDataP.commit();
        PangleMediationAdapter.setPAConsent(1);
        // Stored before the init calls below, so any of them that reads instance or getAndroidId
        // gets a non-null value.
        myApplication = this
        // ProcessLifecycleOwner reports the app as a whole, so ON_START fires when the first
        // activity starts and ON_STOP after the last one stops.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        GooglePayManager.init(this)
        // Only UnsatisfiedLinkError is caught, so a library that fails to load is logged and
        // startup continues.
        try {
            MaoDieNative.loadNativeLibrary()
            MaoDieNative.haJiMi()
        } catch (e: UnsatisfiedLinkError) {
            Log.e("MaoDieNative", "onCreate: ", e)
        }

        NativeAdSource.initialize(this)

        PreferenceStore.init(this)

        AppDatabase.getDatabase(this)
        ApiClient.init(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // App 进入前台
                isInBackground = false
                // Both logic fields stay null until other code assigns them, and until then these
                // calls do nothing.
                videoListPlayerLogic?.togglePlayback(true)
                forYouVideoListLogic?.requestPlay()
            }
            Lifecycle.Event.ON_STOP -> {
                // App 进入后台
                isInBackground = true
                videoListPlayerLogic?.togglePlayback(false)
                forYouVideoListLogic?.pauseVideo(PauseType.SYSTEM_PAUSE)
            }
            else -> {
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // This branch pauses playback and reports a background event, but it does not pause the
        // ForYou list.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isInBackground = true
            // UI 完全隐藏，说明 App 已经切到后台
            videoListPlayerLogic?.togglePlayback(false)
            EventParam.appActiveBackground().reportEvent()
        }
    }

    fun sendEvent(event:String, args: Any? = null, success: (Any?) -> Unit = {}) {
        // Events sent before flutterChannel is assigned are dropped, and the callback never runs.
        if (!this::flutterChannel.isInitialized) return
        flutterChannel.invokeMethod(event, args, object : MethodChannel.Result {
            override fun success(result: Any?) {
                success(result)
            }

            // Errors and notImplemented are ignored, so success runs only when Flutter returns a
            // result.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }

            override fun notImplemented() {
            }
        })
    }
}
