package app.payment.dialog

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res.MipmapRes

/**
 * Shared content of the pay sheet's close button, kept as a val so every button gets the same
 * lambda instance.
 */
object CloseButtonIcon {
    val closeIconContent: @Composable () -> Unit = {
        Image(painter = painterResource(MipmapRes.ic_close_two), contentDescription = "close")
    }
}
