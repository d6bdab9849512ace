package app.util

import android.content.Context
import android.content.Intent

/**
 * Shares a text through the system chooser.
 */
object ShareHelper {

    fun shareText(context: Context, text: String, title: String?) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(send, title)
        // A non-activity context needs a new task to start the chooser.
        if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    fun share(context: Context, text: String, title: String?) = shareText(context, text, title)
}
