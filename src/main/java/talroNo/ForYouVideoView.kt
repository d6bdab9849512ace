/*
 * Wraps a Compose UI as a Flutter platform view. The constructor sets up the player SDK logger,
 * then sets ForYouVideoListView as the ComposeView's content, passing the view id, the creation
 * params and the messenger. Flutter takes the view from getView, and dispose tears down the
 * composition.
 */
package talroNo

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.cicada.player.utils.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class ForYouVideoView(
    private val context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    params: Map<String, Any?>?
) : PlatformView {

    companion object {
        const val VIEW_TYPE = "ForYouVideoListView"
    }

    private val composeView: ComposeView = ComposeView(context)

    private val messenger: BinaryMessenger

    init {
        // player SDK logging: console output, errors only
        Logger.getInstance(context).apply {
            enableConsoleLog(true)
            setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_ERROR)
            setLogOption(Logger.LogOption.FRAME_LEVEL_LOGGING_ENABLED, 0)
        }

        this.messenger = messenger

        composeView.apply {
            setContent {
                ForYouVideoListView(
                    viewId,
                    params,
                    this@ForYouVideoView.messenger
                )
            }
        }
    }

    override fun getView(): View = composeView

    override fun dispose() {
        // Disposing the composition removes ForYouVideoListView and its state from the
        // composition.
        composeView.disposeComposition()
    }
}
