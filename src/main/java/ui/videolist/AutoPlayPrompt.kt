package ui.videolist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Prompt slot over the player for auto play. Nothing in the player sets the flag to true, so this
 * shows nothing until something does.
 */
@Composable
fun AutoPlayPrompt(autoPlay: MutableState<Boolean>) {
    if (!autoPlay.value) return
}
