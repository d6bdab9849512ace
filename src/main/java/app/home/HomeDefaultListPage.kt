/*
 * Builds the home list page for one type id: on first composition it asks the view model for
 * banners, theaters and a first page, collects the view model's flows as Compose state, and shows
 * them in a LazyColumn inside a pull-to-refresh container with a loading overlay.
 * HomeDefaultListPage owns the state and callbacks, RenderContent hosts the LazyColumn, and
 * buildLazyColumn fixes the row order: banner, one row per theater, an optional title row, then
 * the two-column drama grid. A pull to refresh repeats the same three view model calls with the
 * remembered type id.
 */
package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.grid.StaggeredVerticalGrid
import app.pullrefresh.PullRefresh
import app.pullrefresh.PullRefreshContentMode
import app.pullrefresh.rememberPullRefreshState
import app.ui.widget.LoadingView
import com.eldetor.sv.newimage.models.home.HomeShortDramaBean
import home.component.ListStyle7
import home.component.HomeListStyle1Item
import home.component.HomeListStyle3Item
import home.component.HomeListStyle2Item
import home.component.HomeListStyle4Item
import home.component.HomeListStyle5Item
import home.component.HomeListStyle6Item
import home.component.HomeListStyle7Item
import home.component.HomeBannerSection
import kotlinx.coroutines.launch

/**
 * Passes the current banners value to the banner section and forwards each colour string it
 * reports to onBannerChanged unchanged; as a LazyItemScope extension it is called from inside an
 * item block.
 */
@Composable
fun LazyItemScope.renderBanner(
    viewModel: HomeViewModel,
    onBannerChanged: (String) -> Unit
) {
    HomeBannerSection(viewModel.banners.value, onBannerColorChange = { color ->
        onBannerChanged(color)
    })
}

/**
 * Adds rows in a fixed order; the title row and the grid row are added only when their values are
 * non-empty, so with neither present the list ends after the theater rows.
 */
private fun LazyListScope.buildLazyColumn(
    viewModel: HomeViewModel,
    onBannerChanged: (String) -> Unit,
    theaters: State<List<HomeShortDramaBean>>,
    theaterTitle: State<String>,
    dramaList: State<List<HomeShortDramaBean.Play>>
) {
    // The banner is always the first row, even when theaters is empty.
    item { renderBanner(viewModel = viewModel, onBannerChanged= onBannerChanged) }
    // One row per theater, chosen by its list style; styles ONE to SEVEN each map to their own
    // item composable, and only style ONE gets a collect callback, which hands its argument to
    // viewModel.toggleTrack.
    items(theaters.value) { item ->
        when (item.listStyle()) {
            HomeShortDramaBean.ListStyle.ONE -> {
                HomeListStyle1Item(item, onCollectClick = {
                    viewModel.toggleTrack(it)
                })
            }

            HomeShortDramaBean.ListStyle.TWO -> HomeListStyle2Item(item)
            HomeShortDramaBean.ListStyle.THREE -> HomeListStyle3Item(item)
            HomeShortDramaBean.ListStyle.FOUR -> HomeListStyle4Item(item)
            HomeShortDramaBean.ListStyle.FIVE -> HomeListStyle5Item(item)
            HomeShortDramaBean.ListStyle.SIX -> HomeListStyle6Item(item)
            HomeShortDramaBean.ListStyle.SEVEN -> HomeListStyle7Item(item)
        }
    }
    if (theaterTitle.value.isNotEmpty()) {
        item {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = theaterTitle.value,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
    if (dramaList.value.isNotEmpty()) {
        // Every play belongs to this single lazy item, laid out by the grid in two columns with 10
        // dp gaps both ways, so the plays are composed as part of this one row rather than as
        // separate lazy items.
        item {
            StaggeredVerticalGrid(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .wrapContentHeight(),
                columns = 2,
                verticalSpacing = 10.dp,
                horizontalSpacing = 10.dp,
            ) {
                for (play in dramaList.value) {
                    ListStyle7(play)
                }
            }
        }
    }
}


@Composable
fun RenderContent(
    viewModel: HomeViewModel,
    onBannerChanged: (String) -> Unit,
    theaters: State<List<HomeShortDramaBean>>,
    theaterTitle: State<String>,
    dramaList: State<List<HomeShortDramaBean.Play>>
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        buildLazyColumn(

            viewModel = viewModel,
            onBannerChanged= onBannerChanged,
            theaters = theaters,
            theaterTitle =theaterTitle,
            dramaList =dramaList
        )
    }
}



@Composable
fun HomeDefaultListPage(
    viewModel: HomeViewModel = viewModel(),
    typeId: String = "",
    onBannerChanged: (String) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Remembered without a key, so the first typeId is kept for this composition; a later typeId
    // argument is not picked up, and every fetch below uses the first value.
    val currentTypeId = remember { mutableStateOf(typeId) }
    val theaters = viewModel.theaters.collectAsState()
    val theaterTitle = viewModel.theaterTitle.collectAsState()
    val dramaList = viewModel.dramaList.collectAsState()
    // 声明 isLoading 状态
    val isLoading = viewModel.isLoading.collectAsState()

    // Keyed on Unit, so the initial fetch runs once when this page enters composition, not on
    // every recomposition; the order is fetchBanners, loadTheaters, then loadPage.
    LaunchedEffect(Unit) {
        viewModel.fetchBanners(currentTypeId.value)
        viewModel.loadTheaters(currentTypeId.value)
        viewModel.loadPage(currentTypeId.value)
    }
    val pullRefreshState = rememberPullRefreshState()

    // 使用 Box 包裹 PullRefresh 和加载指示器
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        PullRefresh(
            state = pullRefreshState,
            onRefresh = {
                scope.launch {
                    // The refresh flag is set before and cleared after the three calls, which run
                    // in the same order as the initial load; the coroutine runs in scope, which
                    // belongs to this composable.
                    pullRefreshState.isRefreshing = true
                    viewModel.fetchBanners(currentTypeId.value)
                    viewModel.loadTheaters(currentTypeId.value)
                    viewModel.loadPage(currentTypeId.value)
                    pullRefreshState.isRefreshing = false
                }
            },
            onLoadMore = {
                if (!pullRefreshState.isLoading) {
                    // The isLoading check stops a second load-more from starting while the flag is
                    // set; this path passes reset = false, whereas the refresh path calls loadPage
                    // with its default.
                    pullRefreshState.isLoading = true
                    viewModel.loadPage(currentTypeId.value, reset = false)
                    pullRefreshState.isLoading = false
                }
            },
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxSize(),
            headerMode = PullRefreshContentMode.FixedContent,
            footerMode = PullRefreshContentMode.FixedContent,
            loadMoreEnabled = false,
            alwaysScrollable = true,
            footerIndicator = {},
        ) {
            // Receives the State holders themselves rather than their values, so the rows built
            // inside read the latest values when they compose.
            RenderContent(
                viewModel = viewModel,
                onBannerChanged = onBannerChanged,
                theaters = theaters,
                theaterTitle =theaterTitle,
                dramaList = dramaList
            )
        }

        // 显示加载指示器
        if (isLoading.value) {
            // Placed after PullRefresh in the Box, so it is drawn over the list while the view
            // model's isLoading is true.
            LoadingView()
        }
    }
}
