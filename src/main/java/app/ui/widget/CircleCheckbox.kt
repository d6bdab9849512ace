/*
 * Draws a 20 dp round toggle that, when checked, fills with checkedColor and shows a check mark;
 * each click calls onCheckedChange with the opposite of checked.
 */
package app.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Keeps no state of its own, so the look only changes when the caller passes a new checked value.
 */
@Composable
fun CircleCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    checkedColor: Color,
    uncheckedColor: Color,
    checkmarkColor: Color,
    modifier: Modifier = Modifier
) {
    // Clipping comes before background, border and clickable so their drawing, the click ripple
    // included, stays inside the circle; unchecked, only the uncheckedColor ring shows.
    Box(
        modifier = modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(
                color = if (checked) checkedColor else Color.Transparent,
                shape = CircleShape
            )
            .border(
                2.dp,
                color = if (checked) checkedColor else uncheckedColor,
                shape = CircleShape
            )
            .clickable { onCheckedChange(!checked) },
        contentAlignment = Alignment.Center
    ) {
        // Unchecked leaves the circle empty.
        if (checked) {
            Text(
                text = "✓",
                color = checkmarkColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
