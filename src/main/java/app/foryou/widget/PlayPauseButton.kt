/*
 * Shows the play/pause control only on the current page, fading it in and out over 400 ms as the
 * shared controlsVisible flag changes.
 */
package app.foryou.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import talroNo.state

@Composable
fun PlayPauseButton(modifier: Modifier = Modifier,page:Int) {
    val currentPage = remember { state.currentPage }
    var controlsVisible = remember { state.controlsVisible }
    // Non-current pages emit nothing, so only the page matching currentPage composes the control.
    if (page != currentPage.intValue) return
    val visible = if (currentPage.intValue!=page) false else controlsVisible.isShown()
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(400)),
        exit = fadeOut(tween(400)),
        modifier = modifier,
        content = PlayPauseButtonSingletons.playPauseLambda
    )
}

/**
 * Returns the flag's value, so a composable that calls this recomposes whenever the value changes.
 */
fun MutableState<Boolean>.isShown():Boolean {
    return this.value
}
