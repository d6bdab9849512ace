/*
 * Runs a suspending block to completion on the calling thread, as kotlinx runBlocking does, but
 * keeps waiting through thread interrupts. The block starts undispatched on the outer event loop
 * and reports its result or exception through a deferred, which an inner runBlocking on the same
 * loop awaits.
 */
package blocking

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch

object BlockingRunner {
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
        // Clears the current thread's interrupt flag before blocking.
        Thread.interrupted()

        return kotlinx.coroutines.runBlocking {
            val eventLoop = coroutineContext[ContinuationInterceptor]!!
            val completed = CompletableDeferred<T>()
            // Launching in GlobalScope keeps the block outside the outer runBlocking's job, so an
            // interrupted inner wait does not cancel it.
            GlobalScope.launch(eventLoop, start = CoroutineStart.UNDISPATCHED) {
                val outcome = runCatching {
                    this.block()
                }
                completed.completeWith(outcome)
            }
            // An interrupt while waiting is ignored and the wait starts again.
            while (!completed.isCompleted) {
                try {
                    return@runBlocking kotlinx.coroutines.runBlocking(eventLoop) { completed.await() }
                } catch (ignored: InterruptedException) {
                }
            }
            // Reached when the block finished before the loop ran; getCompleted rethrows the
            // block's exception if it failed.
            completed.getCompleted()
        }
    }
}
