/*
 * Builds the VIP charge screen in Compose from lists of passes and VIP offers, with each row's
 * click sent back to the caller through a callback. VipChargeView wraps everything in a
 * transparent full-size Card and hands the Card's ColumnScope to CardContent. CardContent layers a
 * background image under a column holding a top bar, a title image and, once loading is false, a
 * lazy list. buildLazyColumn fills that list with four fixed items: passes, memberships, tips and
 * a spacer.
 */
package app.pay.widget

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.charge.ChargePageLogic

import app.payment.dialog.MembershipSection
import app.payment.dialog.TypeTwoComposables
import app.res.MipmapRes
import app.res.StringResources

import app.theme.AppColors

import app.ui.widget.TopBar

import com.eldetor.sv.newimage.models.antom.shop.PassInfo
import com.eldetor.sv.newimage.models.antom.shop.VipInfo

import androidx.navigation.NavController

/**
 * Takes the loading flag as MutableState so the screen recomposes when it changes, and takes logic
 * to handle back presses from the top bar.
 */
@Composable
fun VipChargeView(
    passes: List<PassInfo> = emptyList(),
    vips: List<VipInfo> = emptyList(),
    onPassClick: (PassInfo) -> Unit = {},
    onVipClick: (VipInfo) -> Unit = {}, // 添加会员项点击回调
    paddingValues: PaddingValues? = null,
    navController: NavController? = null,
    loading: MutableState<Boolean>,
    logic: ChargePageLogic
) {
    val dispatcherOwner = LocalOnBackPressedDispatcherOwner.current
    dispatcherOwner?.let {
        val backDispatcher = it.onBackPressedDispatcher
    }

    // 使用Card包裹整个内容
    Card(
        modifier = Modifier.fillMaxSize(),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        // Passes the Card's ColumnScope receiver as this, so CardContent can lay out its children
        // in that column scope.
        CardContent(logic, loading, passes, onPassClick, vips, onVipClick, this)

    }
}

@Composable
private fun CardContent(
    logic: ChargePageLogic,
    loading: MutableState<Boolean>,
    passes: List<PassInfo>,
    onPassClick: (PassInfo) -> Unit,
    vips: List<VipInfo>,
    onVipClick: (VipInfo) -> Unit,
    columnScope: ColumnScope
) {
    with(columnScope) {
        // 添加背景图片
        Box(modifier = Modifier.background(AppColors.accent)) {
            // Drawn first in the Box, so the Column below paints over this background image.
            Image(
                painter = painterResource(id = MipmapRes.pic_vip_charge_bg),
                contentDescription = "bei jin",
            )
            Column(
                modifier = Modifier.padding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The top bar's navigation click goes to logic.onBackPressed rather than to a
                // NavController.
                TopBar("", AppColors.topBarColor, onNavClick = {
                    logic.onBackPressed()
                })
                // 添加图片
                Image(
                    painter = painterResource(id = MipmapRes.pic_wenzi_vip_center), // 请确保该资源文件存在
                    contentDescription = "bei jin",
                    modifier = Modifier.padding(top = 16.dp, bottom = 48.dp)
                )
                // Reading loading.value during composition subscribes to it. While it is true the
                // list is not composed at all, and setting it to false recomposes and shows the
                // list.
                if (!loading.value) {
                    // The remembered scroll state lives only while the LazyColumn is composed. If
                    // loading goes true and then false again, the list leaves composition and its
                    // scroll position resets to the top.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = rememberLazyListState(),
                        contentPadding = PaddingValues(bottom = 16.dp)
                    ) {
                        buildLazyColumn(passes, onPassClick, vips, onVipClick, this)
                    }
                }
            }
        }

    }
}

/**
 * Adds four items in this order every time, even when both lists are empty. An item whose list is
 * empty then emits nothing and takes no height.
 */
private fun buildLazyColumn(
    passes: List<PassInfo>,
    onPassClick: (PassInfo) -> Unit,
    vips: List<VipInfo>,
    onVipClick: (VipInfo) -> Unit,
    lazyListScope: LazyListScope
) {
    with(lazyListScope) {
        item { VipListItem(passes, onPassClick, this) }
        item { MembershipTitleItem(vips, passes, onVipClick, this) }
        // This item's content comes from a ready-made LazyItemScope lambda, not from a new
        // composable block.
        item(content = TypeTwoComposables.tipsSectionLambda)
        item(content = TypeTwoComposables.spacerLambda)
    }
}

/**
 * With an empty passes list this item emits nothing, so the membership item becomes the first
 * visible row.
 */
@Composable
fun VipListItem(passes: List<PassInfo>, onPassClick: (PassInfo) -> Unit, itemScope: LazyItemScope) {
    with(itemScope) {
        if (passes.isNotEmpty()) {
            PassSection.passSection(passes, onPassClick)
        }
    }
}

/**
 * Shows the membership section only when vips is non-empty, even if passes is empty. Both lists
 * are passed on to MembershipSection under the localized membership title.
 */
@Composable
fun MembershipTitleItem(
    vips: List<VipInfo>,
    passes: List<PassInfo>,
    onVipClick: (VipInfo) -> Unit,
    itemScope: LazyItemScope
) {
    with(itemScope) {

        // 会员列表
        if (vips.isNotEmpty()) {
            MembershipSection(
                stringResource(StringResources.membership),
                passes,
                vips,
                onVipClick
            )
        }
    }
}
