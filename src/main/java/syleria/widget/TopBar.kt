/*
 * Draws a one-line header: a fixed-size back button followed by a title. Only the top inset from
 * the caller's PaddingValues is applied, with a 12dp gap on the right. Taps go through onBackClick
 * to the shared logic object, so the caller passes no navigation callback.
 */
package syleria.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import ui.videolist.logic

/**
 * Back navigation goes straight to the shared logic object rather than a callback parameter, so
 * every TopBar instance calls logic.handleBackPress().
 */
private fun onBackClick(){

    logic.handleBackPress()
}


/**
 * Callers that need only the back button can pass just the padding, since title has a default.
 */
@Composable
fun TopBar(paddingValues: PaddingValues, title: String = "")   {
    // Bottom and horizontal insets in paddingValues are not read, and the start edge has no
    // padding, so the button sits against the left edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = paddingValues.calculateTopPadding(),
                end = 12.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 52x24dp box is the whole tap target; a remembered interaction source with a null
        // indication removes the ripple, so a tap shows no visual feedback.
        Box(
            modifier = Modifier
                .width(52.dp)
                .height(24.dp)
                .border(1.dp, Color.Transparent)
                .background(
                    color = AppColors.border,

                    )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null

                ) {
                    onBackClick()
                },

            contentAlignment = Alignment.Center
        ) {
            // Draws a 1dp outline in the same AppColors.border color as the outer fill and pins
            // the icon to the top-start corner.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .border(1.dp, AppColors.border),

                contentAlignment = Alignment.TopStart
            ) {
                // Start 16dp plus end 12dp padding leave 52 - 28 = 24dp of width, matching the
                // 24dp height.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
                    contentDescription = "Back",

                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            end = 12.dp
                        ),
                    tint = Color.White
                )
            }


        }
        // Long titles are cut to one line with an ellipsis.
        Text(
            text= title,
            modifier = Modifier
                .padding(start = 4.dp)
                .border(1.dp, AppColors.border),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp,

                overflow = TextOverflow.Ellipsis,
                maxLines = 1

        )

    }



}
