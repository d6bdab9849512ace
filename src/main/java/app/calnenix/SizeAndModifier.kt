package app.calnenix

import androidx.compose.ui.Modifier
import glidesize.SizeSpec

/**
 * Pairs the requested size spec with the modifier it applies to.
 */
internal data class SizeAndModifier(val size: SizeSpec, val modifier: Modifier)
