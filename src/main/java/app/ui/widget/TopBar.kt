/*
 * Builds a centre-aligned Material 3 top bar whose title, colour and navigation click come from
 * the caller, with defaults for each. The private helpers below draw the title and navigation slot
 * inside the bar's 44 dp height.
 */
package app.ui.widget

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title: String = "Android",
    color: Color = AppColors.primaryGreen,
    onNavClick: () -> Unit = {},
) {
    CenterAlignedTopAppBar(
        modifier = Modifier.fillMaxWidth(),
        title = { TopBarTitle(title = title) },
        navigationIcon = { TopBarNavIcon(onClick = onNavClick) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = color
        ),
        expandedHeight = 44.dp
    )
}

@Composable
private fun TopBarTitle(title: String) {
    // Limited to one line, so a long title is cut off rather than wrapping and outgrowing the bar.
    Text(text = title, fontWeight = FontWeight.Medium, color = AppColors.white, maxLines = 1)
}

@Composable
private fun TopBarNavIcon(onClick: () -> Unit) {
    // The button has no content, so it draws nothing, yet it still takes clicks over the full bar
    // height and passes them to onClick.
    IconButton(modifier = Modifier.fillMaxHeight(), onClick = onClick) {}
}
