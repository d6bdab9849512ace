/*
 * Draws a bonus-reward popup in Compose. A fixed 375 by 200 dp panel shows a stretched background
 * image, with the awarded coin amount and a collected-bonus message layered over it, and a close
 * icon sits below the panel. showBonusRewardDialog only forwards its two arguments to
 * BonusRewardDialog. The caller's onClose runs when the close icon is tapped, and the composable
 * keeps no state beyond the remembered interaction source.
 */
package bellerio

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.DrawableRes
import app.res.StringResources

/**
 * bonusCoins is shown with a plus prefix, so 50 renders as "+50".
 */
@Composable
fun BonusRewardDialog(
    bonusCoins: Int,
    onClose: () -> Unit
) {
    // Wrapping both dimensions lets the host window size itself to the panel plus the close icon,
    // and the icon is centred under the panel.
    Column(
        modifier = Modifier.wrapContentWidth().wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Box children are drawn in order, so the background image comes first and the text column
        // paints on top of it.
        Box(
            modifier = Modifier.width(375.dp).height(200.dp)
        ) {
            // FillBounds scales the drawable to the bounds it is given without keeping its aspect
            // ratio.
            Image(
                painter = painterResource(DrawableRes.icon_bonus_pop_bg),
                contentDescription = "bonus_bg",
                modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                contentScale = ContentScale.FillBounds
            )
            // The offset moves the text 85 dp down from the panel's top edge without changing its
            // measured size, which places it over the lower part of the background.
            Column(
                modifier = Modifier.fillMaxWidth().offset(x=0.dp,y=85.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Vertical centring lines up the 20 dp coin icon with the 30 sp amount.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "+$bonusCoins",
                        style = TextStyle(
                            color = Color(0xFF7D3522),
                            fontSize = 30.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(DrawableRes.little_icon),
                        contentDescription = "coin_icon",
                        modifier = Modifier.size(20.dp)
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(StringResources.daily_bonus_collected),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(0xFF862B03),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
        // The -10 dp offset pulls the icon up toward the panel's bottom edge. clickable comes
        // after the offset so the touch area moves with the icon. indication = null removes the
        // press ripple, and remember keeps one interaction source across recompositions.
        Image(
            painter = painterResource(DrawableRes.icon_bonus_close),
            contentDescription = "bonus_close",
            modifier = Modifier.size(24.dp).offset(x=0.dp,y=-10.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClose
            )
        )
    }
}


/**
 * This is a pass-through entry point; BonusRewardDialogObject calls it from inside its
 * ComposeView.
 */
@Composable
fun showBonusRewardDialog(
    bonusCoins: Int,
    onClose: () -> Unit
) {
    BonusRewardDialog(
        bonusCoins = bonusCoins,
        onClose = onClose
    )
}
