/*
 * Hosts the Compose bonus popup inside an AppCompat AlertDialog and keeps at most one such dialog
 * per instance. show dismisses any earlier dialog, wraps the composable in a ComposeView, builds
 * and shows the dialog, then strips the window's background and padding. The close icon and
 * external callers both close it through dismiss, which also clears the stored reference.
 */
package bellerio

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.ui.platform.ComposeView
import app.res.StyleResources

class BonusRewardDialogObject {

    /**
     * This holds the dialog currently tracked, or null; show sets it and dismiss clears it.
     */
    private var dialog: AlertDialog? = null

    fun dismiss() {
        // With no dialog stored, this call does nothing, so dismiss can be called repeatedly.
        dialog?.dismiss()
        dialog = null
    }

    fun show(activity: Activity, bonusCoins: Int) {
        // Dismissing first means a second show replaces the popup instead of stacking two.
        dismiss()
        val composeView = ComposeView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContent {
                showBonusRewardDialog(
                    bonusCoins = bonusCoins,
                    onClose = { this@BonusRewardDialogObject.dismiss() }
                )
            }
        }
        val themedContext = ContextThemeWrapper(activity, StyleResources.MaterialDialogTheme)
        // setCancelable(true) lets the back key or an outside tap close the window directly,
        // without clearing the dialog field.
        dialog = AlertDialog.Builder(themedContext)
            .setView(composeView)
            .setCancelable(true)
            .create()
        dialog?.show()

        // A transparent background leaves only the composable's own images visible, with no
        // default dialog panel behind them.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Removing the decor padding lets the window fit tightly around the ComposeView.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)

        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
