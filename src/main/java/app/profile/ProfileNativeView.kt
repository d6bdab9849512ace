/*
 * Shows a Compose screen inside Flutter as a PlatformView: the constructor builds one ComposeView
 * rendering ProfilePage, getView hands that view to Flutter, and dispose tears down its
 * composition.
 */
package app.profile

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.eldetor.sv.newimage.MainActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class ProfileNativeView(
    private val context: Context,
    private val messenger: BinaryMessenger,
    viewId: Int,
    args: Map<*, *>?,
    private val mainActivity: MainActivity
) : PlatformView {



    companion object {
        val VIEW_TYPE="native/ProfileView"

    }

    private val composeView: ComposeView = ComposeView(context).apply {
        setContent {

            // The creation arguments are cast unchecked to a String-keyed map and copied into a
            // HashMap; null arguments give null content.
            ProfilePage(
                content = args?.let { HashMap(it as Map<String, Any?>) },
                myContext = context,
                flutterBinary = messenger,
                activity = mainActivity
            )

        }
    }

    override fun getView(): View = composeView

    override fun dispose() {
        composeView.disposeComposition()
    }

}
