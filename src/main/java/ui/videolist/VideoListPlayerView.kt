/*
 * Builds a full-screen vertical video feed in Compose. VideoListPlayerView copies its logic and
 * that logic's state into the top-level logic and state, then shows either a loading view or a
 * pager of VideoPage items, with the dialogs drawn above it. Each page stacks a player, a
 * play/pause toggle, a cover image, a side column of buttons and a progress bar; the overlays show
 * only when state.controlsShown is true and the page equals state.playIndex. PageList turns the
 * pager's settled page into playEpisode, its target page into hideFeedAd, and each finished touch
 * gesture into handleSwipe. Every composable here reads the lateinit globals, so
 * VideoListPlayerView must compose first or an UninitializedPropertyAccessException is thrown.
 */
package ui.videolist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldetor.sv.newimage.models.series.response.SeriesListModel
import com.eldetor.sv.newimage.models.videoPlayer.CachePosterModel
import app.ui.widget.ColumnButton
import app.ui.widget.LoadingView
import app.ui.widget.MyGlideImage
import app.unlock.DialogCoordinator
import app.unlock.UnlockEpisodeDialog
import app.unlock3.AdsUnlockLogic
import app.unlock3.AdsUnlockDialog
import app.purchase.PaymentDialog
import app.purchase.PaymentLogic
import app.payment.coupon.CouponDialog
import app.payment.coupon.controller
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.rememberGlidePreloadingData
import app.res.MipmapRes
import app.theme.AppColors
import ui.episodes.SelectEpisodeDialog
import app.util.formatCount
import videoplayer.progress.BottomProgressBar
import videoplayer.VideoPlayer

/**
 * Reassigned on every composition of VideoListPlayerView. All composables and click handlers below
 * read it at call time, so they always use the most recently passed logic.
 */
lateinit var logic: VideoListPlayerLogic
lateinit var state: PlaybackViewModel

/**
 * Draws the poster only when fileUrl is non-null and pageVisible is non-null and true. Otherwise
 * it emits nothing, which leaves the player underneath uncovered.
 */
@Composable
fun CoverImage(image: CachePosterModel,modifier: Modifier,pageVisible: MutableState<Boolean>?){
    image.fileUrl?: return
    if (pageVisible == null || !pageVisible.value)return
    MyGlideImage(
        model = image.fileUrl ?: "",
        modifier =modifier,
    )
}

/**
 * Shows the track, select and share column for the playing page only. It slides in from its full
 * width to the right over 400 ms and slides out by twice its width.
 */
@Composable
fun FunctionButton(modifier: Modifier = Modifier, index: Int) {
    // The remembered value is the state object, not its current value. Reading .value below lets
    // this recompose when controlsShown changes.
    val controlsShown = remember { state.controlsShown }
    // Both conditions must hold. When controls are shown, the neighbouring pages the pager keeps
    // composed still hide their columns because their index differs from playIndex.
    val visibleState = controlsShown.value && state.playIndex.intValue == index

    AnimatedVisibility(
        visible = visibleState,
        modifier = modifier,
        enter = slideInHorizontally(animationSpec = tween(400)) { it },
        exit = slideOutHorizontally(animationSpec = tween(400)) { it * 2 }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TrackButton(index)
            SelectButton()
            ShareButton()
        }
    }
}

@Composable
fun PlayPauseButton(modifier: Modifier = Modifier, index:Int) {
    // Pages other than the playing one return before composing anything, so at most one page
    // builds this button.
    if (index != state.playIndex.intValue)return
    val controlsShown = remember { state.controlsShown }
    val visibleState = controlsShown.value && state.playIndex.intValue == index
    AnimatedVisibility(
        visible = visibleState,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(400)),
        exit = fadeOut(animationSpec = tween(400))
    ) {
        val interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
        Box(
            modifier = Modifier.clickable(interactionSource, indication = null) {
                // A tap toggles playback only when the record for this index has ifUnlock or
                // ifFree equal to true. A null record or a locked paid episode ignores the tap.
                val episodeInfo = state.getRecord(index)
                if (episodeInfo?.ifUnlock == true||episodeInfo?.ifFree == true) {
                    logic.togglePlayback()
                }
            },
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = if (state.isPlaying.value) MipmapRes.icon_playing_btn else MipmapRes.icon_pause_btn),
                contentDescription = if (state.isPlaying.value) "暂停" else "播放",
                modifier = Modifier.size(60.dp)
            )
        }
    }
}

/**
 * Sets state.scope to this composition's coroutine scope on every composition. That scope is
 * cancelled when PageList leaves the composition, for example while loadingVisible is true, and a
 * new one replaces it when PageList returns.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PageList(seriesListData: MutableState<SeriesListModel>, cacheP: SnapshotStateList<CachePosterModel>, adsUnlockLogic: AdsUnlockLogic, innerPadding: PaddingValues,logic: VideoListPlayerLogic) {
    val pagerState = remember { state.pagerState }
    val isLoading = remember { state.seeking }
    val coroutineScope = rememberCoroutineScope()
    state.scope = coroutineScope
    // Glide preloads the cacheP posters by their fileUrl, with Size.Unspecified as the preload
    // size and 4 passed for both item counts.
    rememberGlidePreloadingData(cacheP.size, {
        cacheP[it]
    }, Size.Unspecified, 4, 4,) { photo, requestManager ->
        requestManager.load(photo.fileUrl)
    }

    // 自动播放
    LaunchedEffect(pagerState) {
        // The effect is keyed on the MutableState holder, not its value, so assigning a new pager
        // state does not restart it. The flow still reads pagerState.value on each snapshot, so it
        // follows the new pager. snapshotFlow emits only when settledPage changes. If the user
        // settles on page 3 while the pay or coupon dialog is visible, playEpisode(3) is skipped
        // and is not called until the settled page changes again.
        snapshotFlow { pagerState.value.settledPage }
            .collect { page ->
                if (logic.activity?.payViewModel?.state?.visibleState?.value != true && !controller.state.visibleState.value) {
                    logic.playEpisode(page)
                }
            }
    }

    LaunchedEffect(pagerState) {
        // targetPage changes as soon as a swipe heads for a new page, before the pager settles.
        // hideFeedAd therefore runs earlier than the playEpisode call above.
        snapshotFlow { pagerState.value.targetPage }
            .collect { targetPage ->
                logic.hideFeedAd(targetPage)
            }
    }

    Box(modifier = Modifier
        .pointerInput(Unit) {
            println("pointerInput")
            // Each gesture starts at the first down and ends at the first Release. That down event
            // and the Release event are both passed to handleSwipe. The events are only read here
            // and never consumed, so the pager's own scrolling still gets them.
            awaitEachGesture {
                val down = awaitFirstDown().also {
                    println("Down:$it")
                }
                while (true) {
                    val event = awaitPointerEvent()
                    // Any event type other than Move or Release is ignored, and the loop keeps
                    // waiting for the Release.
                    when (event.type) {
                        PointerEventType.Move -> {
                            println("PointerEventType.Move:$event")
                        }

                        PointerEventType.Release -> {
                            println(event.motionEvent.toString())
                            logic.handleSwipe(down, event)
                            break
                        }
                    }
                }
            }
        }
        , contentAlignment = Alignment.TopStart) {
        // beyondViewportPageCount = 1 keeps one page above and one below composed, each with its
        // own VideoPlayer. The fling behaviour uses a snapPositionalThreshold of 0.7f.
        VerticalPager(
            state = pagerState.value,
            beyondViewportPageCount = 1,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState.value,
                snapPositionalThreshold = 0.7f
            ),
            pageSize = PageSize.Fill,
        ) { page ->
            key(page) {
                // state.items must contain an entry for every page index the pager composes.
                // Otherwise elementAt throws IndexOutOfBoundsException.
                val pageVisible = logic.state.items.elementAt(page)
                // 播取剧单页面
                VideoPage(
                    index = page,
                    total = seriesListData.value.records.size,
                    model = if (page in 0 until cacheP.size) cacheP[page] else CachePosterModel(),
                    adsUnlockLogic = adsUnlockLogic,
                    pageVisible = pageVisible
                )
            }

        }

        // Drawn after the pager inside the same Box, so the spinner covers the pages while
        // state.seeking is true.
        if (isLoading.value) LoadingView()
    }
}

@Composable
fun SelectButton() {
    ColumnButton(
        onClick = {
            logic.initEpisodeRanges()
        }
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally,  verticalArrangement = Arrangement.Center) {
            Image(
                painter = painterResource(id = MipmapRes.ic_list_white),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Text(
                text = "选集",
                modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
                fontSize = 11.sp,
                color = Color.White
            )
        }
    }
}

@Composable
fun ShareButton() {
    ColumnButton(
        onClick = {
            logic.shareApp()
        }
    ) {
        Column( horizontalAlignment = Alignment.CenterHorizontally ) {
            Image(
                painter = painterResource(id = MipmapRes.ic_share_white),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Text(
                text = "分享",
                modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
                fontSize = 11.sp,
                color = Color.White,
            )
        }
    }

}

@Composable
fun TopBar(index: Int) {
    val controlsShown = remember { state.controlsShown }
    val visibleState = controlsShown.value && state.playIndex.intValue == index
    AnimatedVisibility(
        visible = visibleState,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, end = 16.dp),
        enter = slideInVertically(animationSpec = tween(400)) { -it },
        exit = slideOutVertically(animationSpec = tween(400)) { -it * 2 }
    ) {
    }
}

@Composable
fun TrackButton(index: Int) {
    val isTrack = remember { state.tracking }
    val seriesListData = remember { state.seriesList }
    ColumnButton(
        onClick = {
            logic.toggleTrackStatus()
        }
    ) {
        Image(
            painter = painterResource(id = if (isTrack.value) MipmapRes.ic_favorite else MipmapRes.ic_favorite_white),
            contentDescription = null,
            modifier = Modifier.size(25.dp)
        )
        // 收藏数
        Text(formatCount(seriesListData.value.playTrackNum.toInt()), modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),fontSize = 13.sp, color = Color.White)
    }
}

/**
 * The globals are assigned before any child composes, so children in this pass read the current
 * logic and state. The dialogs come after the main content in the Box, so they draw above both the
 * loading view and the pager.
 */
@Composable
fun VideoListPlayerView(logicIn: VideoListPlayerLogic, unlockEpisodeLogic: DialogCoordinator,paymentLogic: PaymentLogic, adsUnlockLogic: AdsUnlockLogic) {
    logic = logicIn
    state = logicIn.state
    // remember has no key, so cacheP and seriesListData stay bound to the collections of the first
    // state seen, even if a later logicIn brings a different state.
    val cacheP = remember { state.queue }
    val seriesListData = remember { state.seriesList }

    Box {
        // While loadingVisible is true, the whole pager leaves the composition. PageList's
        // effects are cancelled, and they start again when it returns.
        if (state.loadingVisible.value){
            LoadingView()
        }else{
            Scaffold(
                containerColor = AppColors.onyx
                ) { innerPadding ->
                PageList(seriesListData,cacheP,adsUnlockLogic, innerPadding,logic)
            }
        }

        SelectEpisodeDialog(state.showSelectDialog)
        UnlockEpisodeDialog(unlockEpisodeLogic)

        PaymentDialog(paymentLogic)
        CouponDialog()
        AutoPlayPrompt(state.autoPlay)
    }


}

@Composable
fun VideoPage(index: Int,total:Int,model: CachePosterModel, adsUnlockLogic: AdsUnlockLogic,pageVisible:MutableState<Boolean>) {
    // Children are drawn in declaration order. CoverImage comes after PlayPauseButton, so a
    // visible poster covers both the player and the button.
    Box(
        modifier = Modifier.fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(Color.White)
        , contentAlignment = Alignment.TopStart
    ) {
        VideoPlayer(
            modifier = Modifier.align(Alignment.Center),
            page = index,
            state = state
        )
        PlayPauseButton(Modifier.align(Alignment.Center),index)
        CoverImage(model,Modifier.align(Alignment.Center),pageVisible)
        // 功能按钮
        FunctionButton(
            Modifier
                .align(Alignment.CenterEnd)
                .offset(y = 150.dp)
                .padding(end = 16.dp),
            index = index
        )
        BottomProgressBar(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            index, total
        )

        // Only the playing page composes the ads dialog, so the off-screen neighbouring pages
        // never show a second copy. A null playName is passed as an empty title.
        if (index == state.playIndex.intValue)AdsUnlockDialog(adsUnlockLogic, state.seriesList.value.playName?:"")

        TopBar(index)
    }
}
