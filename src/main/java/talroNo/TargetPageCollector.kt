/*
 * Forwards each pager target page to the shared logic's onTargetPageChanged.
 */
package talroNo

import kotlinx.coroutines.flow.FlowCollector

object TargetPageCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        logic.onTargetPageChanged(value)
    }
}
