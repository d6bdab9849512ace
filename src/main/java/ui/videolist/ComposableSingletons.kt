/*
 * Holds three fixed composable lambdas that callers can pass as slot content: a top bar and the
 * contents of a share button and a list button. The top bar lays out a clickable back icon and a
 * one-line title in a row; clicking the icon calls logic.handleBackPress() and the title text
 * comes from state.seriesList. The two button lambdas run inside a caller's ColumnScope, so the
 * caller's Column stacks each white icon above its label.
 */
package ui.videolist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors

internal object ComposableSingletons {

    /**
     * The receiver is AnimatedVisibilityScope, so this lambda fits AnimatedVisibility content,
     * though it uses no member of that scope.
     */
    val topBarLambda: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // remember keeps the same interaction source across recompositions; with
                // indication set to null below, a click shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                // A fixed 52 by 24 dp tap target; tapping anywhere in it runs
                // logic.handleBackPress().
                Box(
                    modifier = Modifier
                        .width(52.dp)
                        .height(24.dp)
                        .border(1.dp, Color.Transparent)
                        .background(AppColors.button)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { logic.handleBackPress() }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The inner Box fills the tap target and draws a 1 dp border in the button
                    // colour; the outer Box's transparent border draws nothing visible.
                    Box(
                        modifier = Modifier.fillMaxSize().border(1.dp, AppColors.button),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Start padding of 16 dp and end padding of 12 dp take 28 dp, leaving 24
                        // dp of the 52 dp width for the icon.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
                            contentDescription = "Back",
                            modifier = Modifier.padding(
                                start = 16.dp,
                                end = 12.dp,
                            ),
                            tint = Color.White
                        )
                    }
                }
                // The text is playName passed through toString(), so a null playName would show as
                // "null". Titles longer than one line are cut off with an ellipsis.
                Text(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .border(1.dp, AppColors.button),
                    text = state.seriesList.value.playName.toString(),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 20.sp,
                    maxLines = 1
                )
            }

        }
    /**
     * The icon's contentDescription is null because the Text label below it names the action.
     */
    val shareButtonLambda: @Composable ColumnScope.() -> Unit = {
        Icon(
            painter = painterResource(MipmapRes.ic_share_white),
            contentDescription = null,
            modifier = Modifier
                .size(25.dp),
            tint = Color.White
        )

        Text(
            text = stringResource(StringResources.share),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.White,
            fontSize = 13.sp
        )
    }
    /**
     * Same icon-over-label layout as the share button, but the label also has 16 dp of bottom
     * padding.
     */
    val listButtonLambda: @Composable ColumnScope.() -> Unit = {
        Icon(
            painter = painterResource(MipmapRes.ic_list_white),
            contentDescription = null,
            modifier = Modifier
                .size(25.dp),
            tint = Color.White
        )
        Text(
            text = stringResource(StringResources.List),
            modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
            color = Color.White,
            fontSize = 13.sp
        )
    }
}
