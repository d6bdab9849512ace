/*
 * Builds a ForYouVideoView for each platform view Flutter requests, and every view shares the
 * factory's messenger.
 */
package talroNo

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class ForYouViewFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    /**
     * Args that are not a Map, including null, become null params.
     */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return ForYouVideoView(
            context,
            messenger,
            viewId,
            args as? Map<String, Any?>
        )
    }
}
