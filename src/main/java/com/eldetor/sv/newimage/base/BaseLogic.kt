package com.eldetor.sv.newimage.base

import android.content.ClipData
import android.content.Context
import android.util.Log
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.util.LocaleManager

/**
 * ViewModel 基类：语言初始化、复制等通用能力
 */
abstract class BaseLogic : ViewModel() {

    // The scope some logic classes launch in under the name lifecycleScope.
    val lifecycleScope get() = viewModelScope

    // 复制到剪贴板
    fun copyText(string: String, label: String, current: Clipboard) {
        val clipData = ClipData.newPlainText(label, string)
        // 创建 ClipEntry 并设置到剪贴板
        val clipEntry = ClipEntry(clipData)
        viewModelScope.launch {
            current.setClipEntry(clipEntry)
        }
    }

    // 初始化语言环境
    fun initLanguage(lang: String?, mContext: Context) {
        if (!lang.isNullOrBlank()) {
            LocaleManager.setLanguage(mContext, lang)
        }
    }

    /** Runs block in viewModelScope; a failure is logged, then onRequestFailed runs. */
    protected fun launchSafe(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                Log.e(javaClass.simpleName, "request failed", e)
                onRequestFailed()
            }
        }
    }

    /** What a logic resets when a launchSafe request fails. */
    protected open fun onRequestFailed() {}

    abstract fun release()

    fun nothing(){

    }
}
