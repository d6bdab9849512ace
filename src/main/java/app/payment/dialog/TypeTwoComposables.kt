/*
 * Holds two ready-made LazyItemScope lambdas, a 104dp blank gap and the tips section, which a lazy
 * list can hand straight to an item's content.
 */
package app.payment.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object TypeTwoComposables {

    /**
     * As an object val, each lambda is created once and reused rather than rebuilt on every
     * recomposition.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(104.dp))
    }
    val tipsSectionLambda: @Composable LazyItemScope.() -> Unit = {
        TipsSection()
    }
}
