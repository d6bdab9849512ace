/*
 * Renders a full-screen vertical video feed from one remembered ForYouVideoListLogic and its
 * state. While refreshing it shows a loading screen; otherwise it shows a pager of series pages
 * under a first-time overlay. A lifecycle observer resumes playback on ON_RESUME and pauses it on
 * ON_PAUSE, and disposing that observer releases the logic. Settled and target pages are passed to
 * the logic through snapshotFlow, and Glide preloads covers ahead of the visible pages.
 */
package talroNo

import app.foryou.widget.FirstTime
import app.foryou.widget.VideoPage
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.rememberGlidePreloadingData
import app.theme.AppColors
import app.ui.widget.LoadingView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.eldetor.sv.newimage.models.event.params.PauseType
import com.eldetor.sv.newimage.models.foryou.ForYouSeries
import io.flutter.plugin.common.BinaryMessenger

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ForYouVideoListView(
    index: Int = 0,
    args: Map<String,Any?>? = null,
    messenger: BinaryMessenger? = null,
) {
    val context = LocalContext.current
    // remember keeps one logic instance across recompositions, and each recomposition assigns that
    // same instance to the global again.
    logic = remember { ForYouVideoListLogic(args, context,messenger) }
    state = logic.state
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so if the owner changes, the old observer is removed and the logic
    // released before a new observer is added.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // The share guard is cleared on resume, so a share can start again.
                    state.shareRunning = false
                    // lifecycleState is written before requestPlay or pauseVideo runs, so those
                    // calls see the new event.
                    state.lifecycleState = Lifecycle.Event.ON_RESUME
                    logic.requestPlay()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    state.lifecycleState = Lifecycle.Event.ON_PAUSE
                    logic.pauseVideo(PauseType.SYSTEM_PAUSE)
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    val refreshingState = remember { state.refreshingState }
    // The Glide preloader below also reads seriesStates and loads each item's coverFileUrl at
    // unspecified size, treating four pages as visible.
    val seriesStates = remember { state.seriesStates }
    // 1. 包含 glide 的封面预加载
    rememberGlidePreloadingData(
        seriesStates.size,
        { seriesStates[it] },
        Size.Unspecified,
        fixedVisibleItemCount = 4
    ) { item, requestBuilder ->
        requestBuilder.load(item.value.coverFileUrl)
    }
    Scaffold(
        containerColor = AppColors.onyx,
        content = { innerPadding ->
            System.out.println(innerPadding)
            if (refreshingState.value){
                // While refreshing, ViewPageList leaves composition, which cancels its effects and
                // coroutine scope; they start again when the list returns.
                LoadingView()
            }else{
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    ViewPageList(seriesStates)
                    FirstTime(
                        modifier = Modifier.align(alignment = Alignment.Center),
                        state = state.firstTimeState
                    )
                }
            }
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewPageList(seriesStates: SnapshotStateList<MutableState<ForYouSeries>>) {
   val pagerState = remember { state.pagerState }
   val pageLoading = remember { state.loading }
   val refreshingState = remember { state.refreshingState }
   val coroutineScope = rememberCoroutineScope()
   // Each composition publishes its scope to state, and that scope is cancelled when ViewPageList
   // leaves composition.
   state.scrollScope = coroutineScope
   LaunchedEffect(pagerState.value) {
       // Keyed on the PagerState itself: a reload replaces it, and the restarted flow reports the
       // new pager's settled page even when it equals the old one (snapshotFlow drops repeats).
       snapshotFlow { pagerState.value.settledPage }.collect(SettledPageCollector)
   }
   // Keyed on the holder, so this effect is not restarted when the pager is replaced. The flow
   // still reads the current pager, but a target page equal to the last one emitted is not
   // reported again.
   LaunchedEffect(pagerState) {
       snapshotFlow { pagerState.value.targetPage }.collect(TargetPageCollector)
   }
   PullToRefreshBox(
       isRefreshing = refreshingState.value,
       onRefresh = {
          logic.onRefresh()
       }
   ) {
       // One page on each side beyond the viewport stays composed, and each page fills the pager.
       VerticalPager(
           state = pagerState.value,
           beyondViewportPageCount = 1,
           pageSize = PageSize.Fill
       ) {page ->
           key(page){
               VideoPage(page,1,seriesStates[page])
           }
       }
   }
}

/**
 * Reading either global before ForYouVideoListView first composes throws
 * UninitializedPropertyAccessException.
 */
lateinit var logic : ForYouVideoListLogic
lateinit var state : ForYouVideoListState
