/*
 * Makes a horizontally centered column into a tap target. The caller's modifier gets a clickable
 * with a null indication, so taps run onClick with no pressed-state visual.
 */
package app.ui.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A tappable column (icon above its label) without ripple, as the player's side buttons use.
 */
@Composable
fun ColumnButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The interaction source is remembered so one instance survives recompositions; with no
    // indication it only tracks presses and draws nothing.
    Column(
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}
