/*
 * Gives ViewModels a shared loading flag: launchRequest runs work in viewModelScope and toggles
 * isLoading around it, while handleRequest, called within that work, routes a BaseResponse by its
 * code.
 */
package com.eldetor.sv.newimage.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /**
     * Only this class writes the flag; observers get the read-only isLoading view.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 公共异步请求方法
    suspend fun <T> handleRequest(
        response: BaseResponse<T>,
        errorBlock: suspend CoroutineScope.(BaseResponse<T>) -> Boolean = { false }, // 错误处理
        successBlock: suspend CoroutineScope.(BaseResponse<T>) -> Unit = {}
    ) {
        // Supplies the blocks' CoroutineScope receiver and waits for any coroutines they launch.
        coroutineScope<Unit> {
            // Only code 200 counts as success; 404 or 500 go to errorBlock.
            if (response.code == 200) {
                successBlock(response)
            } else {
                errorBlock(response)
            }
        }
    }

    // 统一处理协程
    fun launchRequest(
        showLoading: Boolean = false,
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.() -> Unit = {},
        finallyBlock: suspend CoroutineScope.() -> Unit = {}
    ): Job {
        // Cancelled when the ViewModel is cleared.
        return viewModelScope.launch {
            try {
                if (showLoading) _isLoading.value = true
                tryBlock()
            } catch (e: Exception) {
                catchBlock()
            } finally {
                // In finally, so the flag drops after success or exception alike.
                if (showLoading) _isLoading.value = false
                finallyBlock()
            }
        }
    }
}
