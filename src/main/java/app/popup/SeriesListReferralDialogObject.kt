/*
 * Wraps a Compose popup in a non-cancelable AppCompat AlertDialog shown over the given activity.
 * If the data has no plays, it calls onDismiss at once and builds nothing. The content composable
 * receives this object, the callbacks and the request parameters. After show(), the window is made
 * transparent, unpadded and wrap-sized, so only the composed content is visible.
 */
package app.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import app.constants.PopupSize
import app.res.StyleResources
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO

class SeriesListReferralDialogObject {
    /**
     * Holds the last dialog that was built; it is readable from outside but assigned only here.
     */
    var dialog: AlertDialog? = null
        private set

    fun show(
        data: PopupData,
        activity: Activity,
        type: PopupSize = PopupSize.TYPE_THREE,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
        requestParam: PopupQueryDTO
    ) {
        // 如果数据为空，直接返回
        if (data.param?.plays.isNullOrEmpty()) {
            // A missing or empty plays list is reported through the same onDismiss callback that
            // runs when a shown dialog closes.
            onDismiss()
            return
        }

        val view = ComposeView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setContent {
                // Everything composed inside the popup can read the activity through
                // LocalActivity.
                CompositionLocalProvider(LocalActivity provides activity) {
                    SeriesListReferralDialog(
                        data,
                        this@SeriesListReferralDialogObject,
                        onDismiss,
                        onConfirm,
                        requestParam,
                        activity
                    )
                }
            }
        }

        try {
            // setCancelable(false) stops back presses and outside taps from closing it, and every
            // dismissal runs onDismiss.
            dialog = AlertDialog.Builder(
                ContextThemeWrapper(activity, StyleResources.MaterialDialogTheme)
            )
                .setView(view)
                .setCancelable(false)
                .setOnDismissListener { onDismiss() }
                .create()
        } catch (e: Exception) {
            Log.e("PictureDialogObject", "???", e)
            // A failed build is also reported to the caller as a dismissal.
            onDismiss()
        }

        dialog?.show()
        // 设置窗口背景和布局
        dialog?.window?.apply {
            // 设置透明背景
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // 去除内容内边距
            decorView?.setPadding(0, 0, 0, 0)
            // 设置内容视图为自适应大小
            setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

}
