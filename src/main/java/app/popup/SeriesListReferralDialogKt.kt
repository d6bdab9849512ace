/*
 * Shows a recommendation bottom sheet: a looping carousel of series covers, the centred play's
 * name, up to three tags, and exit and play buttons. SeriesListReferralDialog hosts a transparent,
 * non-draggable ModalBottomSheet and renders MovieCarousel only when the popup has plays. With
 * more than two plays, MovieCarousel pads the list with a copy of the last play in front and the
 * first play behind, and jumps back to the real item when scrolling stops on a padding slot. It
 * maps the first visible slot to a real play for display, exposure reporting and launching. Card
 * taps and the play button go through launchPlayerActivity, which reports a click and starts
 * VideoListPlayerActivity; the exit button reports a close, may resume playback, notifies the
 * server, then dismisses.
 */
package app.popup

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import app.res.StringResources
import app.ui.widget.MyGlideImage
import app.net.ApiClient
import app.theme.PrefKeys

import com.eldetor.sv.newimage.MainActivity
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.language.Language
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.Play
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.popupsObject.ReqCancelPop
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.user.UserLogin
import com.eldetor.sv.newimage.ui.VideoListPlayerActivity

import app.util.PreferenceStore
import app.util.PopupTracker

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.abs

// 当前 Activity，默认值为 null
val LocalActivity = staticCompositionLocalOf<Activity?> { 
    // Reads made outside any provider get this null; as a static local, changing the provided
    // value recomposes everything under the provider.
    null 
}

/**
 * 底部弹窗 SeriesListReferralDialog
 *
 * 在底部弹出透明遮罩的自定义弹窗
 * 包含：推荐剧集轮播、标题、标签、退出按钮、播放按钮
 *
 * @param data 弹窗数据，包含剧集列表、按钮文案等信息
 * @param dialog 弹窗实例，用于关闭弹窗
 * @param onCancel 取消回调
 * @param onDismiss 关闭回调
 * @param requestParam 弹窗请求参数，用于上报
 * @param activity 当前 Activity
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeriesListReferralDialog(
    data: PopupData? = null,
    dialog: SeriesListReferralDialogObject? = null,
    onCancel: () -> Unit = {},
    onDismiss: () -> Unit = {},
    requestParam: PopupQueryDTO,
    activity: Activity
) {
    // Skipping the partial state makes the sheet open straight to full expansion instead of
    // stopping at half height.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // Back presses and outside taps only dismiss the hosting dialog through dialog?.dialog; when
    // dialog is null nothing closes. With sheet gestures off and no drag handle, the sheet cannot
    // be swiped shut, and the transparent scrim leaves the screen behind visible.
    ModalBottomSheet(
        onDismissRequest = {
            dialog?.dialog?.dismiss()
        },
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { offset ->
                        // 点击事件被消费，不传递
                    }
                )
            },
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        containerColor = Color.Transparent,
        scrimColor = Color.Transparent,
        dragHandle = null
    ) {
        // The Box takes 75% of the sheet height and bottom-aligns the carousel panel, so the upper
        // part stays transparent.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.75f),
            contentAlignment = Alignment.BottomCenter
        ) {
            // 电影轮播列表
            if (data?.param?.plays != null && data.param.plays.isNotEmpty()) {
                // The carousel's onDismiss closes the dialog object, while its onCancel forwards
                // to this function's onDismiss parameter.
                MovieCarousel(
                    popupData = data,
                    itemWidth = 60.dp,
                    sideScale = 0.80f,
                    centerScale = 0.5f,
                    onDismiss = {
                        dialog?.dialog?.dismiss()
                    },
                    onCancel = {
                        onDismiss()
                    },
                    requestParam = requestParam,
                    activity = activity
                )
            }
        }
    }
}

/**
 * Gets its centred play from the list's first visible index. That index drives the title, the
 * tags, the exposure report and which play both launch actions open.
 */
@Composable
fun MovieCarousel(
    popupData: PopupData,
    modifier: Modifier = Modifier,
    itemWidth: Dp = 80.dp,
    sideScale: Float = 0.85f,
    centerScale: Float = 0.60f,
    onDismiss: () -> Unit,
    onCancel: () -> Unit = {},
    requestParam: PopupQueryDTO,
    activity: Activity
) {
    val listState = rememberLazyListState()

    // derivedStateOf limits recomposition to changes of the index itself, not to every
    // scroll-offset frame.
    val firstVisibleIndex by remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }

    // Throws if param is null; SeriesListReferralDialog checks param and plays before calling.
    val data: DialogData = popupData.param!!
    val plays = data.plays
    
    // 如果没有数据，不显示
    if (plays.isEmpty()) return

    // 处理无限循环的逻辑
    val (infinitePlays, initialIndex) = remember(plays) {
        // Example with plays [A, B, C]: the list becomes [C, A, B, C, A] and starts at slot 1, the
        // real A. One or two plays are shown unpadded, starting at slot 0.
        if (plays.size > 2) {
            val extended = listOf(plays.last()) + plays + listOf(plays.first())
            val initial = 1 // 初始显示真实数据的第一个元素
            extended to initial
        } else {
            plays to 0
        }
    }

    // 计算真实索引（用于标签展示和上报）
    val realPageIndex = remember(firstVisibleIndex, plays.size) {
        if (plays.size > 2) {
            when (firstVisibleIndex) {
                // Maps the centred slot back to the real play. With three plays, slot 0 maps to 2,
                // slot 4 maps to 0, and slot 2 maps to 1. With two or fewer plays the slot is the
                // play's own index.
                0 -> plays.size - 1 // 头部哨兵位 -> 真实最后一条
                infinitePlays.size - 1 -> 0 // 尾部哨兵位 -> 真实第一条
                else -> firstVisibleIndex - 1
            }
        } else {
            firstVisibleIndex
        }
    }

    // 当前展示的剧集，索引越界时退回第一条
    val currentPlay = plays.getOrNull(realPageIndex) ?: plays.firstOrNull() ?: return

    // This scope is tied to this composable and is cancelled when it leaves composition; the exit
    // button's server call runs in it.
    val coroutineScope = rememberCoroutineScope()

    // 监听滚动停止，实现无限循环跳转
    LaunchedEffect(listState.isScrollInProgress) {
        // Keyed on isScrollInProgress, the effect restarts whenever scrolling starts or stops, and
        // it only acts on the stop.
        if (!listState.isScrollInProgress) {
            val index = listState.firstVisibleItemIndex
            if (plays.size > 2) {
                // 如果滚动到了首部哨兵位（伪装的最后一条真实数据），瞬间跳到真实的最后一条
                if (index == 0) {
                    // With three plays the padded list has five slots. Stopping on slot 0, the
                    // copy of C, jumps without animation to slot 3, the real C. Stopping on slot
                    // 4, the copy of A, jumps to slot 1. The covers are identical, so the jump is
                    // not visible.
                    listState.scrollToItem(plays.size, 0)
                    // 如果滚动到了尾部哨兵位（伪装的第一条真实数据），瞬间跳到真实的第一条
                } else if (index == infinitePlays.size - 1) {
                    listState.scrollToItem(1, 0)
                }
            }
        }
    }

    // Holds a millisecond timestamp that starts at 0. Exposure is reported only when the current
    // time is at least 500 ms past the stored value.
    val scrollEndIndex = remember { mutableLongStateOf(0L) }
    // The effect reads the latest realPageIndex through this state, not a value captured when the
    // effect was launched.
    val currentRealIndex by rememberUpdatedState(realPageIndex)
    
    // 上报逻辑
    LaunchedEffect(listState.isScrollInProgress) {
        if (!listState.isScrollInProgress) {
            // Reports only when the list has settled exactly on an item boundary; a stop partway
            // into an item reports nothing. This also runs on first composition, because
            // isScrollInProgress starts false.
            if (listState.firstVisibleItemScrollOffset == 0) {
                val now = System.currentTimeMillis()
                if (now - scrollEndIndex.longValue >= 500) {
                    val play = plays.getOrNull(currentRealIndex)
                    if (play != null) {
                        // A null popupName is sent as an empty string.
                        PopupTracker.reportExposure(
                            play.playId,
                            popupData.popupName ?: "",
                            popupData.popupRuleId
                        )
                    }
                }
            }
        }
    }

    // Dark full-height panel with children packed to the bottom, so the content sits above the
    // lower edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color(color = 0xFF1A1B20)),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = stringResource(StringResources.you_may_like),
            color = Color.White,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(15.dp))
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The card width is 70% of the available width, and equal side padding centres the
            // card at the first visible slot. Example: a width of 400dp gives a 280dp card and
            // 60dp padding. That is why firstVisibleIndex is treated as the centred card.
            val cardWidth = maxWidth * 0.7f
            // 左右留白，使卡片居中
            val sidePadding = remember(maxWidth, cardWidth) {
                maxWidth / 2 - cardWidth / 2
            }
            // The negative spacing overlaps neighbouring cards by 10dp. The snap fling behaviour
            // settles on an item boundary, which with this padding puts a card in the centre.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(start = sidePadding, end = sidePadding),
                horizontalArrangement = Arrangement.spacedBy((-10).dp),
                flingBehavior = rememberSnapFlingBehavior(listState),
            ) {
                // Each card scales by its distance from firstVisibleIndex. A tap on any card opens
                // currentPlay, the play under the centre slot, which is not necessarily the tapped
                // card's item.
                itemsIndexed(infinitePlays) { index, item ->
                    CarouselCard(
                        item = item,
                        index = index,
                        itemWidth = cardWidth,
                        pageIndex = firstVisibleIndex,
                        sideScale = sideScale,
                        centerScale = centerScale,
                        onCardClick = remember(activity, currentPlay, popupData, requestParam, onDismiss) {
                            {
                                launchPlayerActivity(activity, currentPlay, popupData, requestParam)
                                onDismiss.invoke()
                            }
                        }
                    )
                }
            }
            // 位置控制
            LaunchedEffect(plays.size) {
                // With three or more plays this moves to slot 1, the real first play; with two
                // plays initialIndex is 0, so nothing moves. Keyed on plays.size, it re-runs only
                // when the count changes.
                if (plays.size > 1) {
                    listState.scrollToItem(initialIndex, 0)
                }
            }
        }
        // Shows the centred play's name in up to two lines, ellipsized, with wide side padding.
        Text(
            text = currentPlay.playName,
            modifier = Modifier.padding(top = 8.dp, start = 60.dp, end = 60.dp, bottom = 8.dp),
            color = Color.White,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // Only the first three tags are shown; with no tags the row is left out.
        val dataTag = currentPlay.tags.take(3)
        if (dataTag.isNotEmpty()) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                items(dataTag.size) {
                    Pill(dataTag[it].tagName)
                }
            }
        }
        // 按钮布局：左侧关闭，右侧开始观看
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(top = 20.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // 左侧关闭按钮
            Button(
                onClick = {
                    // 上报关闭事件
                    EventParam.popupClose(popupData, requestParam).reportEvent()
                    // 继续播放视频（如果还在播放页）
                    val act = activity
                    if (act is VideoListPlayerActivity) {
                        // Playback resumes only when neither the pay panel nor the ad overlay is
                        // showing, so closing the popup does not start video under either one.
                        val payVm = act.payViewModel
                        val adVm = act.adController.viewModel
                        val showPay = payVm.payState.showPay.value
                        val showAd = adVm.visible.value
                        
                        if (!showPay && !showAd) {
                            act.playerManager.resume()
                        }
                    }
                    // 回调到服务器
                    coroutineScope.launch {
                        // onDismiss runs even if this call fails, and the failure is dropped. On
                        // success there is a 100 ms wait before dismissing.
                        try {
                            // The cancel request carries the popup id and its rule id.
                            ApiClient.apiService.cancelRecommendPopup(ReqCancelPop(popupData.popupId, popupData.popupRuleId))
                            delay(100)
                        } catch (e: Exception) {
                        } finally {
                            onDismiss.invoke()
                        }
                    }
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(color = 0xFF3D3F44),
                    contentColor = Color.White
                )
            ) {
                // Both button labels come from the popup data rather than string resources.
                Text(text = data.strExit)
            }
            // 右侧开始观看按钮
            Button(
                onClick = {
                    launchPlayerActivity(activity, currentPlay, popupData, requestParam)
                    onDismiss.invoke()
              },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFF83D51),
                    contentColor = Color.White
                )
            ) {
                Text(text = data.strPlay)
            }
        }
        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * Draws one cover card, shrunk and faded by its slot distance from the centred slot.
 */
@Composable
fun CarouselCard(
    item: Play,
    index: Int,
    itemWidth: Dp,
    pageIndex: Int,
    sideScale: Float = 0.85f,
    centerScale: Float = 0.6f,
    onCardClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 与当前页距离越远，缩放和透明度越小
    val distance = (index - pageIndex).toFloat()
    // Example with the values the dialog passes (sideScale 0.8, centerScale 0.5): distance 0 gives
    // scale 1 and alpha 1, distance 1 gives scale 0.8 and alpha 0.5, and distance 2 gives scale
    // 0.6 and alpha 0.
    val scale = 1f - abs(distance) * (1 - sideScale)
    val cardAlpha = 1f - abs(distance) * (1 - centerScale)
    // The height is 4/3 of the width, a 3:4 portrait card; a 280dp card is about 373dp tall.
    Box(
        modifier = modifier
            .width(itemWidth)
            .height((4f / 3f) * itemWidth)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                // Clamping keeps alpha in range: at distance 3, 1 - 3 × 0.5 would be -0.5.
                alpha = cardAlpha.coerceIn(0f, 1f)
            }
            .clip(RoundedCornerShape(10.dp))
            .clickable { onCardClick() }
    ) {
        // The cover is cropped to fill the whole rounded card.
        MyGlideImage(item.coverFileUrl, Modifier.fillMaxSize(), ContentScale.Crop)
    }
}

/**
 * Renders one tag as a small rounded grey chip.
 */
@Composable
private fun Pill(
    text: String,
) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(5.dp))
            .background(Color(0xFF303137))
            .padding(horizontal = 5.dp, vertical = 2.dp)
    ) {
        Text(text = text, fontSize = 12.sp, color = Color(0xFF757679))
    }
}

/**
 * 启动播放器Activity的工具函数
 */
fun launchPlayerActivity(activity: Activity,
                         play: Play,
                         popupData: PopupData,
                         requestParam: PopupQueryDTO
) {
    // 上报点击事件
    EventParam.popupClick(popupData, requestParam).reportEvent()

    // The play and series ids are passed as strings. appVersion carries Build.VERSION.RELEASE, the
    // Android OS release string.
    val intent = Intent(activity, VideoListPlayerActivity::class.java).apply {
        putExtra("playId", play.playId.toString())
        putExtra("seriesId", play.seriesId.toString())
        putExtra("token", PreferenceStore.getString(PrefKeys.tokenKey))
        putExtra("appVersion", android.os.Build.VERSION.RELEASE)
        putExtra("deepLink", PreferenceStore.getString(PrefKeys.deepLinkKey))
        
        val userJson = PreferenceStore.getString(PrefKeys.userInfoKey)
        // An empty stored string yields null without parsing; otherwise Gson parses the JSON and
        // throws if it is malformed.
        val userBean = if (userJson.isNotEmpty()) PreferenceStore.getGson().fromJson(userJson, UserLogin::class.java) else null
        
        val languageJson = PreferenceStore.getString(PrefKeys.languageKey)
        val languageObj = if (languageJson.isNotEmpty()) PreferenceStore.getGson().fromJson(languageJson, Language::class.java) else null
        
        if (languageObj != null) {
            // The language and country are joined with an underscore, for example "en" and "US"
            // give "en_US"; "en_US" is also the fallback.
            putExtra("lang", languageObj.language + "_" + languageObj.country)
        } else {
            putExtra("lang", "en_US")
        }
        // With no stored user, the null id becomes the string "null".
        putExtra("userId", (userBean?.id).toString())
        putExtra("enterLinkId", "")
        putExtra("from", popupData.popupName)
        putExtra("popupRuleId", popupData.popupRuleId)
        putExtra("sessionId", MainActivity.getSessionId())
    }

    // When called from the player activity itself, any pending play is cleared before the new
    // intent starts.
    if (activity is VideoListPlayerActivity) {
        activity.playerManager.setPendingPlay(null)
    }
    
    // Replacing the current activity's intent makes later getIntent() calls on it return these
    // extras as well.
    activity.intent = intent
    activity.startActivity(intent)
}
