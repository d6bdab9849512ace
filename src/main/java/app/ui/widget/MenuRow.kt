/*
 * Draws one menu row: an optional leading icon, a title, an optional trailing image, an optional
 * grey subtitle, and a chevron that is always present. If no modifier is passed, the row builds
 * its own full-width, padded, ripple-free clickable modifier that calls onClick. If a modifier is
 * passed, it is used as given and onClick is never attached, so that modifier must handle clicks
 * itself.
 */
package app.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MenuRow(
    @DrawableRes leadingIcon: Int?=null,
    title: String="a啊实打实",
    subtitle: String? = null,
    @DrawableRes trailingIcon: Int?=null,
    onClick: () -> Unit={},
    enabled: Boolean = false,
    modifier: Modifier?=null
) {
    // modifiers is replaced only when the caller passed null, so the !! on the Row below always
    // finds a value.
    var modifiers = modifier
    if(modifier == null) {
        // Default row: full width, padded, clickable without ripple
        modifiers = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 18.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    }

    // The Column holds exactly one Row, which carries all the content and the click handling.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = modifiers!!,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading icon is 16dp, tinted white and followed by a 10dp gap; without it, the
            // title starts at the row's left padding.
            if (leadingIcon != null) {
                Icon(
                    painter = painterResource(id = leadingIcon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFFFFFFFF)
                )
                Spacer(Modifier.width(10.dp))
            }
            // weight(1f) gives the title all the leftover width, which pushes the trailing image,
            // subtitle and chevron to the right edge.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            // Unlike the leading icon, this image gets no tint and keeps its own colours.
            if(trailingIcon!=null){
                Image(
                    painter = painterResource(id = trailingIcon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(0.dp))

            }

            // The subtitle comes after the trailing image, so the order on the right is image,
            // subtitle, then chevron.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .padding(start = 5.dp),
                    color = Color(0xFF8D8D93),
                    fontSize = 14.sp
                )
            }
            // The chevron is drawn whatever arguments are passed.
            Icon(
                imageVector = Icons.Outlined.ChevronRight,
                contentDescription = null,
                tint = Color(0xFF3F3F45)
            )
        }
    }
}
