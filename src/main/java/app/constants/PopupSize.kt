package app.constants

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Size of a picture popup: its image and the button below it.
 */
enum class PopupSize(
    private val imageW: Dp,
    private val imageH: Dp,
    private val corner: Dp,
    private val buttonW: Dp,
    private val buttonH: Dp
) {
    TYPE_TWO(270.dp, 360.dp, 12.dp, 230.dp, 46.dp),
    TYPE_THREE(300.dp, 420.dp, 16.dp, 253.dp, 49.dp);

    fun imageWidth(): Dp = imageW
    fun imageHeight(): Dp = imageH
    fun cornerRadius(): Dp = corner
    fun buttonWidth(): Dp = buttonW
    fun buttonHeight(): Dp = buttonH
}
