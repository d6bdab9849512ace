/*
 * After a 300 ms pause on the caller's scope, shows a payment-completion confirm dialog on the
 * referenced Activity and routes each outcome to one suspend callback. If the Activity is gone or
 * unusable, or showing the dialog throws BadTokenException, the callback runs directly with that
 * Activity, which may be null. Either button starts a new coroutine on the same scope that calls
 * the callback.
 */
package app.payment

import android.app.Activity
import android.view.WindowManager
import app.res.StringResources
import com.eldetor.sv.newimage.MyApplication
import gb.ConfirmDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 支付对话框辅助工具类
 * 封装支付相关的对话框展示逻辑
 */
object PaymentDialogHelper {
    
    /**
     * 显示支付完成确认对话框
     * 
     * @param coroutineScope 协程 Scope
     * @param activityRef Activity 弱引用
     * @param onExecute 对话框任一按钮点击、无法显示对话框或显示失败时执行的回调
     */
    fun showConfirmDialog(
        coroutineScope: CoroutineScope,
        activityRef: WeakReference<Activity>?,
        onExecute: suspend (Activity?) -> Unit
    ) {
        // The launch returns at once, so cancelling the scope during the delay skips both the
        // dialog and the callback.
        coroutineScope.launch {
            // 延迟 300ms
            delay(300)
            
            // The weak reference is read after the delay, so an Activity collected in the meantime
            // yields null here.
            val activity = activityRef?.get()
            if (!canShow(activity)) {
                // Activity 无效时跳过对话框，直接执行回调
                onExecute(activity)
                return@launch
            }
            
            // canShow 已经验证了 activity 不为 null
            try {
                ConfirmDialog(
                    activity!!,
                    activity.getString(StringResources.confirm),
                    activity.getString(StringResources.confirm_pay_done),
                    activity.getString(StringResources.un_pay),
                    activity.getString(StringResources.pay_success1),
                    { launchConfirmAction(coroutineScope, onExecute, activity) },
                    { launchCancelAction(coroutineScope, onExecute, activity) }
                ).show()
            } catch (e: WindowManager.BadTokenException) {
                // A stale window token makes show() throw, and the callback still runs with the
                // non-null activity.
                onExecute(activity)
            }
        }
    }
    
    /**
     * 判断是否可以显示对话框
     * 
     * @param activity Activity 实例
     * @return 是否可以显示对话框
     */
    private fun canShow(activity: Activity?): Boolean {
        // All four checks must pass; a live Activity still returns false while
        // MyApplication.isInBackground is true.
        return activity != null && 
               !activity.isFinishing && 
               !activity.isDestroyed &&
               !MyApplication.isInBackground
    }
    
    /**
     * The button lambdas are not suspend, so each click starts a new coroutine. Confirm and cancel
     * run identical code, so the callback cannot tell which button was pressed.
     */
    private fun launchConfirmAction(
        scope: CoroutineScope,
        action: suspend (Activity?) -> Unit,
        activity: Activity
    ) {
        scope.launch {
            action(activity)
        }
    }
    
    private fun launchCancelAction(
        scope: CoroutineScope,
        action: suspend (Activity?) -> Unit,
        activity: Activity
    ) {
        scope.launch {
            action(activity)
        }
    }
}
