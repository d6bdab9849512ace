package app.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A bottom sheet's body: full width, the given fraction of the screen height, holding its content.
 */
@Composable
fun SheetScaffold(heightFraction: Float, sheetContent: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().fillMaxHeight(heightFraction)) { sheetContent() }
}
