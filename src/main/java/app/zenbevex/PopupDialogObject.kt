/*
 * Shows a popup drawn with Compose inside an AlertDialog. show puts CoinsDialog in a ComposeView
 * and provides the Activity to it through LocalActivity. It then builds a dialog that cannot be
 * cancelled, applies the MaterialDialogTheme, and reports a popupShow event with true on success
 * or false on failure. onDismiss runs from the dialog's dismiss listener, and it also runs
 * directly when building or showing throws, including when the activity is already destroyed. The
 * last created dialog stays in dialog, where outside code can read it but only this class can
 * replace it.
 */
package app.zenbevex

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import app.res.StyleResources
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import androidx.appcompat.view.ContextThemeWrapper

class PopupDialogObject {
    var dialog: AlertDialog? = null
        private set

    /**
     * 向弹窗内容提供当前 Activity
     */
    @Composable
    fun composeDialogContent(activity: Activity, data: PopupData, dialogObject: PopupDialogObject, onDismiss: () -> Unit, onConfirm: () -> Unit, dto: PopupQueryDTO) {
        // Provides the activity so that CoinsDialog and anything below it can read LocalActivity.
        CompositionLocalProvider(
            LocalActivity provides activity
        ) { composeDialogBody(data, dialogObject, onDismiss, onConfirm, dto) }
    }

    @Composable
    fun composeDialogBody(data: PopupData, dialogObject: PopupDialogObject, onDismiss: () -> Unit, onConfirm: () -> Unit, dto: PopupQueryDTO) {
        CoinsDialog(data, dialogObject, onDismiss, onConfirm, dto);
    }

    private fun dismissCallback(onDismiss: () -> Unit, di: DialogInterface) {
        onDismiss()
    }


    fun show(data: PopupData, activity: Activity, onDismiss: () -> Unit, onConfirm: () -> Unit, requestParam: PopupQueryDTO) {
        // The content is set before the dialog exists. It passes this object so the popup content
        // can reach its dialog field.
        val view = ComposeView(activity)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.setContent { composeDialogContent(activity, data, this, onDismiss, onConfirm, requestParam) }

        try {
            // ContextThemeWrapper applies MaterialDialogTheme to this dialog only, not to the
            // activity.
            val builder = AlertDialog.Builder(ContextThemeWrapper(activity, StyleResources.MaterialDialogTheme))
            // With setCancelable(false), the back key and outside touches do not close the dialog.
            // Every later dismissal goes to onDismiss through the listener.
            dialog = builder.setView(view).setCancelable(false).setOnDismissListener { di -> dismissCallback(onDismiss, di) }.create()
            // The check runs after create but before show, so on this path dialog still holds a
            // created dialog that was never shown.
            if (activity.isDestroyed) {
                throw Exception("Activity is destroyed")
            }
            dialog?.show()
        } catch (e: Exception) {
            // The caller is told the popup closed, even though it never appeared.
            onDismiss()
            // 埋点--弹窗唤起失败
            EventParam.popupShow(data, requestParam, false).reportEvent()
            Log.e("PictureDialogObject", "???", e)
            // Returning here skips the window styling and the success event.
            return
        }

        // A transparent background, zero decor padding and wrap-content size leave only the
        // Compose content visible, sized to fit it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 埋点--弹窗唤起页
        EventParam.popupShow(data, requestParam, true).reportEvent()
    }
}
