/*
 * Forwards each settled pager page to the shared logic's onPageSelected.
 */
package talroNo

import kotlinx.coroutines.flow.FlowCollector

object SettledPageCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        logic.onPageSelected(value)
    }
}
