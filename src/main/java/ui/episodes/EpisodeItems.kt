/*
 * Draws every episode state through one private EpisodeCell, so the states differ only in number
 * colour, background and an optional corner badge. Free and unlocked cells look the same, locked
 * ones grey the number and add the lock badge, and the playing cell uses red on dark red.
 */
package ui.episodes

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes

/**
 * Square grid cells of the episode chooser (6 per row, see EpisodesGrid). The number is the
 * 1-based episode number.
 */
@Composable
private fun EpisodeCell(number: Int, textColor: Color, background: Color, badge: Int? = null) {
    // fillMaxWidth followed by aspectRatio(1f) sets the height to the width the grid gives. clip
    // comes before background so that the fill is rounded.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(12.dp))
            .background(background),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "$number", color = textColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        // badge is a drawable resource id, and null draws only the number.
        if (badge != null) {
            // Sits 3 dp in from the top-right corner, over the centred number.
            Image(
                painter = painterResource(badge),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopEnd).padding(3.dp).size(12.dp)
            )
        }
    }
}

@Composable
fun FreeEpisodeItem(number: Int) = EpisodeCell(number, Color.White, Color(0xFF25262B))

@Composable
fun UnlockedEpisodeItem(number: Int) = EpisodeCell(number, Color.White, Color(0xFF25262B))

/**
 * Uses the same background as free cells, so only the grey number and the lock badge mark it.
 */
@Composable
fun LockedEpisodeItem(number: Int) = EpisodeCell(number, Color(0xFF757679), Color(0xFF25262B), MipmapRes.ic_suo_off)

/**
 * The episode now playing; a locked one keeps its lock badge.
 */
@Composable
fun PlayingEpisodeItem(number: Int, ifUnlock: Boolean, ifFree: Boolean) = EpisodeCell(
    number, Color(0xFFFE3737), Color(0xFF3A1817), if (ifUnlock || ifFree) MipmapRes.icon_playing_epd else MipmapRes.ic_suo_off
)
