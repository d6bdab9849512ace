package app.home

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Pager page [pageIndex] (1 and up) of the home screen: the list of one category tab, with its
 * own HomeViewModel keyed by the tab's [typeId].
 */
@Composable
fun HomeCategoryPage(pageIndex: Int, typeId: String) {
    val viewModel: HomeViewModel = viewModel(key = "home_category_${pageIndex}_$typeId")
    HomeDefaultListPage(viewModel = viewModel, typeId = typeId, onBannerChanged = {})
}
