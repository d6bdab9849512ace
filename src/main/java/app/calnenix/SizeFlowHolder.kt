@file:OptIn(InternalGlideApi::class)

package app.calnenix

import com.bumptech.glide.integration.ktx.InternalGlideApi
import com.bumptech.glide.integration.ktx.Size as IntSize
import kotlinx.coroutines.CompletableDeferred

/**
 * Holds one size; later emits are ignored once the first completes.
 */
internal class SizeFlowHolder {
    private val flow = CompletableDeferred<IntSize>()
    /**
     * Suspends until the first emitSize call.
     */
    suspend fun awaitSize() = flow.await()
    fun emitSize(size: IntSize) {
        flow.complete(size)
    }
}
