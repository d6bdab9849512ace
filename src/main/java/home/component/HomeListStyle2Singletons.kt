package home.component

import androidx.compose.runtime.Composable

import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

import ui.spacer.PkSpacers

/**
 * Holds the style-2 preview and item lambdas as single shared instances; the item lambda ignores
 * the index.
 */
object HomeListStyle2Singletons {
    val previewLambda: @Composable () -> Unit = { Style2Preview() }
    val itemLambda: @Composable (Int, HomeShortDramaBean.Play) -> Unit = { i, p -> Style2Item(i, p) }

    @Composable
    private fun Style2Preview() {
        PkSpacers.spacer(isRow = false)
    }

    @Composable
    private fun Style2Item(index: Int, item: HomeShortDramaBean.Play) {
        ListStyle2(item)
    }
}
