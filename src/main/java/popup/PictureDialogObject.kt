/*
 * Shows a popup as a non-cancelable AlertDialog whose only content is a ComposeView that renders
 * showPictureDialog with the given popup data, size, ids and request. The activity is supplied to
 * the composition through LocalActivity. The confirm callback is wrapped so that confirming also
 * dismisses the stored dialog, and that dismissal in turn fires onDismiss. After the dialog is
 * shown, its window gets a transparent background and zero padding, and is sized to its content.
 */
package popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.appcompat.view.ContextThemeWrapper
import app.res.StyleResources
import app.constants.PopupSize
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO

class PictureDialogObject {
    /**
     * Only show assigns this field. Other code reaches it through PopupState.owner to close the
     * popup.
     */
    var dialog: AlertDialog? = null
        private set

    fun show(
        data: PopupData,
        activity: Activity,
        type: PopupSize = PopupSize.TYPE_THREE,
        playId: Int? = null,
        seriesId: Int? = null,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
        requestParam: PopupQueryDTO
    ) {
        // 创建 ComposeView
        val composeView = ComposeView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setContent {
                // 在这里直接捕获Activity参数
                CompositionLocalProvider(LocalActivity provides activity) {
                    // 为避免多次创建对象 使用remember存一下对象
                    val onDismissCallback = remember {
                        {}
                    }

                    // Keyed on onConfirm, so the wrapper is rebuilt only when a different
                    // onConfirm is passed. The dialog field is read at click time, after it has
                    // been assigned below.
                    val onConfirmCallback: () -> Unit = remember(
                        onConfirm
                    ) {
                        {
                            onConfirm()
                            dialog?.dismiss()
                        }
                    }

                    showPictureDialog(
                        data = data,
                        dialogObject = this@PictureDialogObject,
                        size = type,
                        playId = playId,
                        seriesId = seriesId,
                        onButtonClick = onConfirmCallback,
                        onCloseClick = onDismissCallback,
                        dto = requestParam
                    )
                }
            }
        }

        // 使用主题化的 Context 创建对话框
        try {
            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it. Only dismiss() does.
            val themedContext = ContextThemeWrapper(
                activity,
                StyleResources.MaterialDialogTheme
            )
            // 创建并显示对话框
            dialog = AlertDialog.Builder(themedContext)
                .setView(composeView)
                .setCancelable(false)
                .setOnDismissListener { onDismiss() }
                .create()
            dialog?.show()
        } catch (e: Exception){
            // If building or showing the dialog throws, onDismiss still runs, so the caller treats
            // the popup as closed.
            onDismiss()
            Log.e("PictureDialogObject", "???", e)
        }

        // 设置对话框样式
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        // When creation failed and dialog is null, these safe calls do nothing.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
