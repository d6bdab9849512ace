/*
 * HomePage shows a black full-screen screen with a banner background, a search bar, a tab row and
 * a horizontal pager below it. The view model's selectedPage keeps the tabs and the pager in step:
 * tapping a tab sets it and scrolls the pager, and swiping the pager writes the new page back into
 * it. Page 0 is the default list, which also supplies the banner image, and each later page shows
 * the category of the tab one index before it.
 */
package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import home.component.BannerBgSection
import home.component.HomeSearchSection
import home.component.HomeTabSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun HomePage(
    viewModel: HomeTabsViewModel = viewModel(),
) {
    val mContext = LocalContext.current
    // Holds the banner image address that the default list page reports through onBannerChanged,
    // so the background follows that page's content.
    var bannerUrl = remember { mutableStateOf("") }
    // Remembers the typeId of the last tapped tab, which category pages use when no tab item
    // matches their index.
    val currentTabId = remember { mutableStateOf("") }
    val pageCount = remember { mutableIntStateOf(1) }
    // The pager's page count comes from pageCount, which starts at 1 and changes only through
    // onTabCountChanged, so only page 0 exists until then.
    val pagerState = rememberPagerState(0) { pageCount.intValue }

    // 1. 初始化CoroutineScope（生命周期与Compose绑定）
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // Runs again whenever the pager's current page changes, so swiping moves the highlighted tab
    // through selectedPage.
    LaunchedEffect(pagerState.currentPage) {
        viewModel.selectedPage.value = pagerState.currentPage
    }
    // The view model outlives this composable, so the loading check keeps re-entry from reloading
    // the tabs, unless their last request failed.
    LaunchedEffect(Unit) {
        if (!viewModel.loading.value) {
            viewModel.refresh()  // 首次触发加载
        }
    }


    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black), contentAlignment = Alignment.TopStart
    ) {
        // Drawn first in the Box, so the Column below is painted on top of the banner.
        BannerBgSection(bannerUrl.value)
        Column(
            Modifier
                .statusBarsPadding()
                .padding(top = 10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {

            HomeSearchSection()
            //TAB列表
            HomeTabSection(
                selectedIndex = viewModel.selectedPage.value,
                homeTabData = viewModel.items.value,
                onTabSelected = { index, typeId ->
                    coroutineScope.launch {  // coroutineScope是rememberCoroutineScope创建的
                        // Setting selectedPage before the animation highlights the tapped tab at
                        // once instead of after the scroll ends.
                        viewModel.selectedPage.value = index
                        pagerState.animateScrollToPage(index)
                    }
                    currentTabId.value = typeId
                }, onTabCountChanged = { pageIndex ->
                    pageCount.intValue = pageIndex
                })
            //滑动列表
            HorizontalPager(
                state = pagerState, modifier = Modifier.weight(1f)
            ) {
                if (it == 0) {
                    HomeDefaultListPage(onBannerChanged = {
                        bannerUrl.value = it
                    })
                } else {
                    // Pages are offset by one because page 0 is the default list, so page 2 uses
                    // items[1]; if that index is missing, for example before the tabs have loaded,
                    // currentTabId is used instead.
                    HomeCategoryPage(it, viewModel.items.value.getOrNull(it - 1)?.id ?: currentTabId.value)
                }
            }

        }
    }
}
