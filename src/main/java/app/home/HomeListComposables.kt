/*
 * Keeps a composable lambda that draws the pull-refresh indicator for the refresh state it
 * receives.
 */
package app.home

import androidx.compose.runtime.Composable
import app.pullrefresh.PullRefreshState
import app.refreshindicator.PullRefreshIndicator

object HomeListComposables {

    val itemLambda: @Composable (state: PullRefreshState) -> Unit = {
        PullRefreshIndicator(it)
    }
}
