package gb

import android.app.Activity
import android.app.AlertDialog

/**
 * A two-button confirmation: the positive button runs onConfirm, the negative one onCancel. It
 * cannot be dismissed otherwise, so exactly one of the two runs.
 */
class ConfirmDialog(
    private val activity: Activity,
    private val title: String,
    private val message: String,
    private val cancelText: String,
    private val okText: String,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) {
    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancelText) { _, _ -> onCancel() }
            .setPositiveButton(okText) { _, _ -> onConfirm() }
            .setCancelable(false)
            .show()
    }
}
