/*
 * Base activity that pins every screen to the app's chosen language with font scale forced to 1.0,
 * and turns "sarotvpay" deep links into payment events posted on EventBus. The language is applied
 * first in attachBaseContext from MyApplication.language and re-applied on each configuration
 * change. In onCreate it is set from the intent's "lang" extra, else the stored Language
 * preference, else "zh". Creation and destruction are reported to the Flutter side through
 * MyApplication.instance, and deep links are parsed only in onNewIntent.
 */
package com.eldetor.sv.newimage.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import com.eldetor.sv.newimage.MyApplication
import com.eldetor.sv.newimage.models.language.Language
import app.theme.PrefKeys
import app.util.PreferenceStore
import app.util.LocaleHelper
import app.util.LocaleManager
import app.unlock2.PayCancelEvent
import app.unlock2.PayDoneEvent
import app.unlock2.PayOrderEvent
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Activity 基类：绑定语言 + RTL + fontScale，并处理付款深链
 */
open class BaseActivity : ComponentActivity() {

    companion object {
        private const val TAG = "BaseActivity"
    }

    @Suppress("UNUSED_VARIABLE")
    private fun handleDeepLink(intent: Intent) {
        val uri: Uri? = intent.data
        if (uri != null) {
            val scheme = uri.scheme
            val host = uri.host
            val param = uri.getQueryParameter("orderId")
            val tpPlatform = uri.getQueryParameter("tpPlatform")

            try {
                val orderId = uri.getQueryParameter("orderId")

                if (scheme == "sarotvpay") {
                    if (tpPlatform == "0") {
                        //取消支付
                        EventBus.getDefault().post(PayCancelEvent(orderId))
                    } else {
                        //支付成功
                        EventBus.getDefault().post(PayOrderEvent(orderId))
                        // The web checkouts (OrderPayment, StripePayUtil) then ask the server.
                        EventBus.getDefault().post(PayDoneEvent(orderId))
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /** 当前语言是否 RTL */
    fun isRtlLocale(): Boolean = false

    /** 应用 RTL 布局方向 */
    private fun setupRtlSupport() {
        window.decorView.layoutDirection = if (isRtlLocale())
            View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    /** 在 attachBaseContext 阶段即应用语言、重置字体缩放 */
    override fun attachBaseContext(base: Context) {
        if (MyApplication.language != null) {
            LocaleManager.applyLanguage(base, MyApplication.language!!)
        }

        // The configuration is copied before fontScale is reset so base's own configuration stays
        // untouched; the activity's resources come from the derived context, so the system font
        // size does not enlarge text.
        val config = Configuration(base.resources.configuration).apply { fontScale = 1.0f }
        super.attachBaseContext(base.createConfigurationContext(config))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // 强制所有界面使用当前语言
        val locale: Locale? = LocaleHelper.localeFor(MyApplication.language)
        // The incoming config is changed before super so the superclass sees the app locale and a
        // 1.0 scale; when localeFor returns null the system locale is kept.
        newConfig.fontScale = 1.0f
        if (locale != null) {
            newConfig.setLocale(locale)
        }
        super.onConfigurationChanged(newConfig)
        LocaleManager.applyLanguage(this, MyApplication.language)
        setupRtlSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendEventToFlutter("-nativeActCreate")
        // 从 Intent 读取语言参数，更新本地化配置
        val lang = intent?.getStringExtra("lang") ?: run {
            // 默认语言处理逻辑
            val languageJson = PreferenceStore.getString(PrefKeys.languageKey)
            // An empty preference skips Gson; a stored Language becomes "language_country", e.g.
            // "en" and "US" give "en_US".
            val language = if(languageJson.isNotEmpty()) PreferenceStore.getGson().fromJson<Language?>(languageJson, Language::class.java) else null
            if (language != null) {
                "${language.language}_${language.country}"
            } else {
                "zh" // 默认语言
            }
        }

        LocaleManager.setLanguage(this, lang)
    }


    override fun onDestroy() {
        super.onDestroy()
        sendEventToFlutter("-nativeActDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    /**
     * 发送事件到 Flutter
     */
    fun sendEventToFlutter(
        event: String,
        args: Any? = null,
        onSuccess: (Any?) -> Unit = {}
    ) {
        // When MyApplication.instance is null the event is dropped and onSuccess never runs.
        MyApplication.instance?.sendEvent(event, args, onSuccess)
    }

}
