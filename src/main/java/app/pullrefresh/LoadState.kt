package app.pullrefresh

/**
 * State of the pull-up (load more) side of a PullRefreshState.
 */
enum class LoadState {
    PullUpToLoad,
    ReleaseToLoad,
    ReleaseToSecondary,
    Loading,
    Secondary
}
