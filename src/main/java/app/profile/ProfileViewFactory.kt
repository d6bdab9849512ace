/*
 * Creates a ProfileNativeView for each Flutter platform view request, passing along the messenger,
 * the view id, the decoded creation arguments and the MainActivity the factory was built with.
 */
package app.profile

import android.content.Context
import com.eldetor.sv.newimage.MainActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class ProfileViewFactory(
    private val messenger: BinaryMessenger,
    private val mainActivity: MainActivity
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Args arrive decoded by StandardMessageCodec. A non-map value becomes null rather than
     * failing.
     */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Every view this factory creates shares the one MainActivity instance held by the
        // factory.
        return ProfileNativeView(
            context, 
            messenger, 
            viewId, 
            args as? Map<*, *>, 
            mainActivity
        )
    }
}
