/*
 * Holds the style-3 placeholder lambda and the card lambda as single shared instances.
 * HomeListStyle3Item passes them to PlayRowList, and the card lambda forwards each play and
 * modifier to ListStyle3.
 */
package home.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

import ui.spacer.PkSpacers

object HomeListStyle3Singletons {
    val placeholderLambda: @Composable () -> Unit = { Style3Placeholder() }
    val itemLambda: @Composable (HomeShortDramaBean.Play, Modifier) -> Unit = { p, m -> Style3ItemLambdaBody(p, m) }

    @Composable
    private fun Style3Placeholder() {
        PkSpacers.spacer(isRow = false)
    }

    @Composable
    private fun Style3ItemLambdaBody(item: HomeShortDramaBean.Play, modifier: Modifier) {
        ListStyle3(item, modifier)
    }
}
