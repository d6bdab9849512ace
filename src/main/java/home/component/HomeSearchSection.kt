/*
 * Draws the home header row: a rounded, semi-transparent search bar holding the ic_home_search
 * icon and localized placeholder text, followed by a 24.dp gift icon at the end. Both images have
 * no content description, so accessibility services skip them, and the row declares no click
 * handlers.
 */
package home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.res.MipmapRes
import app.res.StringResources

@Composable
fun HomeSearchSection() {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the search bar all the width left after the gift icon and its 12.dp
        // start padding are measured, so that icon stays pinned at the end on any screen width.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .height(32.dp)
                .background(
                    Color(0x80333333),
                    RoundedCornerShape(8.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 20.dp start inset keeps the 12.dp icon inside the bar, away from its rounded
            // edge.
            Image(
                painter = painterResource(MipmapRes.ic_home_search),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 20.dp)
                    .size(12.dp),
            )
            // The placeholder comes from string resources so it follows the device locale; it is
            // plain Text, not an input field.
            Text(
                text = stringResource(StringResources.search),
                modifier = Modifier.padding(start = 12.dp),
                color = Color(0xFFB0B0B0),
                fontSize = 14.sp
            )
        }
        Image(
            painter = painterResource(MipmapRes.ic_home_gift),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 12.dp)
                .size(24.dp),
        )
    }
}
