/*
 * Draws the VIP section of a profile screen. ProfileVipCard shows a loading view while the user
 * detail is null, VipCard for a VIP user, and ChargeCard otherwise. ChargeCard lays a header row
 * with ChargeButton and a two-column grid of VipBenefitItem entries over a cropped background
 * image. A tap anywhere on ChargeCard calls onChargeClick, which asks logicProfile to show the
 * charge view. The language state is passed down the tree and turned into a display name with
 * formatLanguageName.
 */
package app.brarazo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.rememberNavController

import com.eldetor.sv.newimage.models.user.UserDetail

import app.profile.formatLanguageName
import app.profile.logicProfile

import app.res.DrawableRes
import app.res.MipmapRes
import app.res.StringResources

import app.theme.AppColors

import app.ui.widget.VipLoadingView

import androidx.navigation.NavController

/**
 * Draws a 74 by 32 dp pill labelled with the profile_vip_go string on an orange gradient. It has
 * no click handler, so taps on it are handled by the clickable on the surrounding ChargeCard.
 */
@Composable
fun ChargeButton(
    navController: NavController? = null,
    languageState: MutableState<String?>,
) {
    rememberNavController()
    // A null state value yields an empty string, and formatLanguageName is never called with null.
    val language =
        languageState.value?.let { formatLanguageName(it) }?:""
    // The shadow sits on this outer Box so that the clip on the inner Box does not cut it off.
    // Both use 16 dp corners, so the shadow follows the pill's outline.
    Box(
        modifier = Modifier
            .dropShadow(
                shape = RoundedCornerShape(16.dp),
                shadow = Shadow(
                    offset = DpOffset(
                        x = 0.dp,
                        y = 1.dp
                    ),
                    radius = 10.dp,
                    color = AppColors.Faint,
                    spread = 0.dp
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Clip comes before background, so the gradient is painted inside the rounded shape. The
        // fixed size sets the pill's bounds.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))  // 圆角矩形
                .background(
                    brush = Brush.horizontalGradient(AppColors.GradientOrange.toList())  // 水平渐变背景
                )
                .size(
                    width = 74.dp,
                    height = 32.dp
                ),
            contentAlignment = Alignment.Center       // 内容居中
        ) {
            println(languageState)
            println(language)
            Text(
                text = stringResource(StringResources.profile_vip_go),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Stacks three layers in one Box: the background image, the header column at the top and the
 * benefit grid aligned to the bottom. The card's height comes from the image, because only the
 * image has no alignment of its own.
 */
@Composable
fun ChargeCard(languageState: MutableState<String?> = mutableStateOf(""), navController: NavController? = null){
    val language = languageState.value?.let { formatLanguageName(it) }?:""
    // With indication set to null, a press shows no ripple. The interaction source is kept with
    // remember so it survives recomposition.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                onChargeClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        println(language)
        println(languageState)
        Image(
            painter = painterResource(id = MipmapRes.pic_kpgb),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the icon and title group to the left edge and ChargeButton to
            // the right edge, with 10 dp of side padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 10.dp,
                        vertical = 16.dp,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row (
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Image(
                        painter = painterResource(id = MipmapRes.ic_vip_big),
                        contentDescription = "",
                        modifier = Modifier.size(
                            27.dp
                        ),
                    )
                    println(languageState)
                    Text (
                        text = stringResource(StringResources.all_dramas_free),
                        color = Color(0xFF4A2C08),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
                println(languageState)
                ChargeButton(navController,languageState)
            }
        }
        // With maxItemsInEachRow at 2 and weight(1f) on each item, the four benefits form two rows
        // of two. Each item takes half of the width left after the 12 dp side padding, and the
        // rows are 10 dp apart.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(
                    start = 12.dp,
                    end = 12.dp,
                    bottom = 16.dp
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            maxItemsInEachRow = 2
        ) {
            println(languageState)
            // The weight modifier can only be created in this FlowRow scope, which is why it is
            // built here and passed into VipBenefitItem.
            VipBenefitItem(stringResource(StringResources.eps_for_free), DrawableRes.ic_tv, Modifier.weight(1f))
            VipBenefitItem(stringResource(StringResources.ad_free), DrawableRes.ic_ad_free, Modifier.weight(1f))
            VipBenefitItem(stringResource(StringResources.vip_only_dramas), DrawableRes.ic_vip_small, Modifier.weight(1f))
            VipBenefitItem(stringResource(StringResources.vip_logo), DrawableRes.ic_vip_small, Modifier.weight(1f))
        }
    }
}

/**
 * Only flips the charge-visibility flag on logicProfile. Whatever observes that flag decides what
 * is shown.
 */
fun onChargeClick() {
    logicProfile.setChargeVisible(true)
}

/**
 * Chooses between three views based on userState. While the value is null it shows VipLoadingView,
 * and once it is set, vipStatus decides between VipCard and ChargeCard.
 */
@Composable
fun ProfileVipCard (
    navController: NavController? = null,
    languageState: MutableState<String?> = mutableStateOf(""),
    userState: MutableState<UserDetail?> = mutableStateOf(null),
){
    println(languageState)
    // Shows a loading view until the user detail is available
    if (userState.value == null) {
        VipLoadingView()
    } else {
        // This line runs only after the null check above. VipCard receives the whole user state,
        // while ChargeCard receives only the language state.
        if(userState.value!!.vipStatus){
            VipCard(userState, languageState)
        }else{
            ChargeCard(languageState)
        }
    }
}

/**
 * Draws one benefit as an icon, a 2 dp gap and 11 sp text. The modifier has no default because the
 * caller supplies the scope-bound weight that sets the item's width.
 */
@Composable
fun VipBenefitItem(
    text: String,
    icon: Int = DrawableRes.ic_tv,
    modifier: Modifier,
){
    // The 18 dp height is added after the caller's modifier, so every item has the same row height
    // whatever its icon size.
    Row(
        modifier = modifier
            .height(18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(
            id = icon),
            contentDescription = ""
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = text,
            color = Color(0xFF4A2C08),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
