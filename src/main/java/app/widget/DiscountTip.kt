/*
 * Renders a compact white label on a red-to-orange horizontal gradient. Only the top-start and
 * bottom-end corners are rounded, so it reads as a tab set into a corner.
 */
package app.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Small discount badge over a pay channel, e.g. "10% OFF".
 */
@Composable
fun DiscountTip(modifier: Modifier = Modifier, text: String) {
    // The caller's modifier is applied first and padding after the background, so the gradient
    // covers the 4dp and 1dp padding around the 9sp text.
    Text(
        text = text,
        color = Color.White,
        fontSize = 9.sp,
        fontWeight = FontWeight.Medium,
        modifier = modifier
            .background(
                brush = Brush.horizontalGradient(listOf(Color(0xFFFB3838), Color(0xFFFF724C))),
                shape = RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp)
            )
            .padding(horizontal = 4.dp, vertical = 1.dp)
    )
}
