package app.pullrefresh

/**
 * State of the pull-down (refresh) side of a PullRefreshState.
 */
enum class RefreshState {
    PullDownToRefresh,
    ReleaseToRefresh,
    ReleaseToSecondary,
    Refreshing,
    Secondary
}
