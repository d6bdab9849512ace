package home.component

import androidx.compose.runtime.Composable

import com.eldetor.sv.newimage.models.home.HomeShortDramaBean

import ui.spacer.PkSpacers

/**
 * Style-3 counterpart: the item lambda ignores the index and draws each play with ListStyle3.
 */
object HomeListStyle3Singletons {
    val previewLambda: @Composable () -> Unit = { Style3Preview() }
    val itemLambda: @Composable (Int, HomeShortDramaBean.Play) -> Unit = { i, p -> Style3ItemLambdaBody(i, p) }

    @Composable
    private fun Style3Preview() {
        PkSpacers.spacer(vertical = true)
    }

    @Composable
    private fun Style3ItemLambdaBody(index: Int, item: HomeShortDramaBean.Play) {
        ListStyle3(item)
    }
}
