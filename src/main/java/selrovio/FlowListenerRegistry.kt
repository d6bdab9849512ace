/*
 * Keeps at most one collecting job for each consumer: start launches collection of a flow on the
 * given executor and stores the job, and stop cancels and forgets it. Both methods hold one lock,
 * so the map check and update never interleave.
 */
package selrovio

import androidx.core.util.Consumer
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FlowListenerRegistry {
    private val lock = ReentrantLock()
    private val jobs = mutableMapOf<Consumer<Any?>, Job>()

    fun start(
        executor: Executor,
        consumer: Consumer<Any?>,
        flow: Flow<Any?>,
    ) {
        lock.withLock {
            // A consumer that is already collecting keeps its running job.
            if (jobs[consumer] != null) return
            jobs[consumer] = CoroutineScope(executor.asCoroutineDispatcher()).launch {
                flow.collect { value -> consumer.accept(value) }
            }
        }
    }

    fun stop(consumer: Consumer<Any?>) {
        lock.withLock {
            // Stopping an unknown consumer does nothing.
            jobs[consumer]?.cancel()
            jobs.remove(consumer)
        }
    }
}
