package app.rating

import androidx.compose.runtime.DisposableEffectResult

// Releases the page logic when the effect leaves the composition.
class RatingStateDisposable(
    private val screen: RatingWebLogic
) : DisposableEffectResult {
    /**
     * Compose calls this when the logic key changes or the page leaves composition.
     */
    override fun dispose() {
        screen.release()
    }
}
