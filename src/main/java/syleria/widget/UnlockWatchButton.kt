/*
 * Renders a red pill-shaped button holding an unlock icon and a localized label, and forwards each
 * tap to the caller's onClick through onWatchClick.
 */
package syleria.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.res.StringResources

private fun onWatchClick(onClick: () -> Unit) {
    onClick.invoke()
}

/**
 * Padding comes before clip, background and clickable, so the red fill and tap area are inset 40dp
 * on each side while the full 49dp height stays colored. A 241dp corner radius exceeds half the
 * height (24.5dp), so the corners clamp to a full capsule.
 */
@Composable
fun UnlockWatchButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
)
        = Row(
    modifier = modifier
        .height(49.dp)
        .padding(horizontal = 40.dp, vertical = 0.dp)
        .clip(RoundedCornerShape(241.dp))
        .background(Color(0xFFF83D51))
        .clickable(
            onClick = {
                onWatchClick(onClick)

            }
        ),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
) {


    // With no content description, accessibility services rely on the label text beside the icon.
    Icon(
        painter = painterResource(MipmapRes.icon_unlock_watch),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = Color.White
    )
    Spacer(Modifier.width(8.dp))
    Text(
        text = stringResource(StringResources.unLockNow),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal
    )




}
