package home.component

import androidx.compose.runtime.Composable

import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

import ui.spacer.PkSpacers

/**
 * Holds the style-2 placeholder and item lambdas as single shared instances; the item lambda ignores
 * the index.
 */
object HomeListStyle2Singletons {
    val placeholderLambda: @Composable () -> Unit = { Style2Placeholder() }
    val itemLambda: @Composable (Int, HomeShortDramaBean.Play) -> Unit = { i, p -> Style2Item(i, p) }

    @Composable
    private fun Style2Placeholder() {
        PkSpacers.spacer(isRow = false)
    }

    @Composable
    private fun Style2Item(index: Int, item: HomeShortDramaBean.Play) {
        ListStyle2(item)
    }
}
