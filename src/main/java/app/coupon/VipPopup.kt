package app.coupon

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.ComposeView
import app.res.StyleResources
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO

/**
 * The activity hosting the coupon dialog; VipPopup provides it.
 */
val LocalHostActivity = staticCompositionLocalOf<Activity> { error("LocalHostActivity not provided") }

/**
 * VIP coupon popup (popupType 1, goodsType 1). Built like PopupDialogObject; CouponDialogHandler
 * closes it through [dialog] and [onDismiss].
 */
class VipPopup {
    var dialog: AlertDialog? = null
        private set

    private var onDismissCallback: (() -> Unit)? = null

    fun show(data: PopupData, activity: Activity, param: PopupQueryDTO, onDismiss: () -> Unit, onConfirm: () -> Unit) {
        onDismissCallback = onDismiss
        val view = ComposeView(activity)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.setContent {
            CompositionLocalProvider(LocalHostActivity provides activity) {
                CouponDialog(data, param, this, onDismiss, onConfirm, activity)
            }
        }

        try {
            val builder = AlertDialog.Builder(ContextThemeWrapper(activity, StyleResources.MaterialDialogTheme))
            // Not cancelable: it closes through the close icon, the countdown or a payment.
            dialog = builder.setView(view).setCancelable(false).setOnDismissListener { di -> onDismiss(di) }.create()
            if (activity.isDestroyed) {
                throw Exception("Activity is destroyed")
            }
            dialog?.show()
        } catch (e: Exception) {
            onDismiss(null)
            EventParam.popupShow(data, param, false).reportEvent()
            Log.e("VipPopup", "show failed", e)
            return
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        EventParam.popupShow(data, param, true).reportEvent()
    }

    /**
     * Runs the caller's onDismiss once, however many of the dismiss paths (dismiss listener,
     * CouponDialogHandler.dismiss, a failed show) arrive.
     */
    fun onDismiss(di: DialogInterface?) {
        val callback = onDismissCallback ?: return
        onDismissCallback = null
        callback()
    }
}
