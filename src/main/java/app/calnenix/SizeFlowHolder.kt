/*
 * Hands one size to any number of waiting coroutines: awaitSize suspends until the first emitSize,
 * and later emits are ignored.
 */
@file:OptIn(InternalGlideApi::class)

package app.calnenix

import com.bumptech.glide.integration.ktx.InternalGlideApi
import com.bumptech.glide.integration.ktx.Size
import kotlinx.coroutines.CompletableDeferred

internal class SizeFlowHolder {
    private val flow = CompletableDeferred<Size>()
    suspend fun awaitSize() = flow.await()
    fun emitSize(size: Size) {
        flow.complete(size)
    }
}
