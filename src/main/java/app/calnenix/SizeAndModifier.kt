/*
 * Pairs a resolvable Glide size with its Compose Modifier as one value.
 */
@file:OptIn(InternalGlideApi::class)

package app.calnenix

import androidx.compose.ui.Modifier
import com.bumptech.glide.integration.ktx.InternalGlideApi
import com.bumptech.glide.integration.ktx.ResolvableGlideSize as SizeSpec

internal data class SizeAndModifier(val size: SizeSpec, val modifier: Modifier)
