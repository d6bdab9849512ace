/*
 * Draws a full-width, 56dp-high header or footer from PullRefreshState. A busy state, refreshing
 * or loading, gets an indeterminate spinner. Otherwise a determinate ring is filled by the ratio
 * of the current pull offset to the release distance for that pull's direction.
 */
package app.refreshindicator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.pullrefresh.PullRefreshState
import kotlin.math.abs

/**
 * Header/footer indicator for PullRefresh: a spinner while refreshing or loading, otherwise a
 * ring that fills as the pull approaches the release point.
 */
@Composable
fun PullRefreshIndicator(state: PullRefreshState) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        contentAlignment = Alignment.Center
    ) {
        if (state.isRefreshing || state.isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            // A non-negative offset is a pull down toward refresh and a negative one a pull up
            // toward load; the load threshold is taken as an absolute value so the ratio stays
            // positive.
            val release = if (state.offset >= 0f) state.releaseToRefreshOffset else abs(state.releaseToLoadOffset)
            // A zero, negative or non-finite threshold gives an empty ring. For example, offset
            // -30 with a load offset of -60 gives 0.5, and pulling past release stays at 1.
            val progress = if (release.isFinite() && release > 0f) (abs(state.offset) / release).coerceIn(0f, 1f) else 0f
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier.size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        }
    }
}
