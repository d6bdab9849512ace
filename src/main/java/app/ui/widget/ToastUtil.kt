package app.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Short system toasts. Calls from a background thread are posted to the main thread.
 */
object ToastUtil {

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); a null text shows nothing. */
    fun show(context: Context, text: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (text.isNullOrEmpty()) return
        val show = { Toast.makeText(context, text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }

    fun show(context: Context, @StringRes textRes: Int) = show(context, context.getString(textRes))

    fun showText(context: Context, text: String?) = show(context, text)

    fun showRes(context: Context, @StringRes textRes: Int) = show(context, textRes)
}
