/*
 * Provides Spacer composables that fix one dimension and fill the other. horizontalSpacer fixes
 * height and fills width, verticalSpacer fixes width and fills height, and spacer picks between
 * them through isRow. In each spacer the caller's modifier comes first in the chain, before the
 * fixed size and fill.
 */
package ui.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object PkSpacers {

    @Composable
    fun horizontalSpacer(modifier: Modifier = Modifier,
                         height: Dp) {
        Spacer(modifier = modifier
            .height(height)
            .fillMaxWidth())
    }

    // isRow picks a full-width spacer of the given height, otherwise a full-height one of the given width
    @Composable
    fun spacer(modifier: Modifier = Modifier,
               width: Dp = 10.dp,
               height: Dp = 10.dp,
               isRow: Boolean = true) {
        // With all defaults, spacer() yields a full-width row 10.dp tall; whichever of width or
        // height the chosen branch does not use is ignored.
        if (isRow) {
            horizontalSpacer(
                modifier = modifier,
                height = height
            )
        } else {
            verticalSpacer(
                modifier = modifier,
                width = width
            )
        }
    }

    @Composable
    fun verticalSpacer(modifier: Modifier = Modifier,
                       width: Dp) {
        Spacer(modifier = modifier
            .width(width)
            .fillMaxHeight())
    }
}
