/*
 * Draws a clickable 345 by 114 dp promotion card for a subscription tier, and its look depends on
 * a UiStyleType value. VipRecommend stacks the parts in one Box in draw order: the background from
 * BackgroundUi, the price badge from PriceShow, the VipCenter title, the TipsFlow benefit grid
 * and, for STYLE_ONE only, a looping Lottie overlay. Each style check compares only against
 * STYLE_ONE, so any other value, including null, takes the second layout. The parts share no
 * state; the caller supplies the price texts, the style and the click callback.
 */
package syleria.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.eldetor.sv.newimage.models.ads.UiStyleType

import app.res.DrawableRes
import app.res.MipmapRes
import app.res.MiscRes
import app.res.StringResources

import app.theme.AppColors

@Composable
fun BackgroundUi(type: UiStyleType?) {
    // STYLE_ONE uses one full-bleed image; null and every other style take the else branch.
    if (type == UiStyleType.STYLE_ONE) {
        Image(
            painter = painterResource(MipmapRes.pic_vip_rec),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentScale = ContentScale.FillBounds,
        )
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(MipmapRes.pic_kpgb_two),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                contentScale = ContentScale.FillBounds,
            )
            // This empty Box is 143 by 36 dp at the top end, the same size as the price pill that
            // PriceShow draws in the non-STYLE_ONE branch.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 12.dp)
                    .size(143.dp, 36.dp)
            )
        }
    }
}

@Composable
fun PriceShow(
    modifier: Modifier = Modifier,
    price: String = "",
    subPrice: String? = null,
    type: UiStyleType?,
) {
    // This branch must agree with BackgroundUi, because each style's background art is laid out
    // for its own badge position and size.
    if (type == UiStyleType.STYLE_ONE) {
        // Modifier order matters: the first end padding adds 6 dp outside the fixed size, and the
        // padding after size is inside it. That leaves a content area of 164.69 minus 5, or 159.69
        // dp, by 39.31 dp.
        Column(
            modifier = modifier
                .padding(end = 6.dp)
                .size(164.69.dp, 39.31.dp)
                .padding(end = 5.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Prices(price, subPrice)
        }
    } else {
        // The top padding of 6 dp and end padding of 12 dp here are 2 dp short of BackgroundUi's 8
        // dp top padding for its placeholder Box. The gradient pill with an 18 dp corner radius is
        // half of the 36 dp height, so the ends are fully rounded.
        Column(
            modifier = modifier
                .padding(top = 6.dp, end = 12.dp)
                .size(143.dp, 36.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = AppColors.gradientBlue.toList()
                    ),
                    shape = RoundedCornerShape(18.dp)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Prices(price, subPrice)
        }
    }
}

/**
 * Emits one or two Text nodes into the caller's Column, which stacks and centres them. The
 * secondary line is left out when subPrice is null or empty.
 */
@Composable
fun Prices(price: String = "", subPrice: String? = null) {
    Text(
        text = price,
        color = Color(0xFFFFFBEC),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AppColors.fontFamily,
        style = TextStyle(
            textAlign = if (subPrice.isNullOrEmpty()) TextAlign.Start else TextAlign.Center,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
    if (!subPrice.isNullOrEmpty()) {
        Text(
            text = subPrice,
            color = Color(0x99FFFBEC),
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppColors.fontFamily,
            style = TextStyle(
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
    }
}

@Composable
fun TipsFlow(modifier: Modifier = Modifier) {
    // With at most two items per row, the four benefits form two rows of two. SpaceBetween pushes
    // each pair to the left and right edges, and rows are 10 dp apart.
    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, bottom = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        maxItemsInEachRow = 2,
    ) {
        BenefitItem("Unlock All Drama For Free", modifier = Modifier)
        BenefitItem("No Ads ,No Waits", modifier = Modifier)
        BenefitItem("HD Video Playback", modifier = Modifier)
        BenefitItem("Exclusive Dramas", modifier = Modifier)
    }
}

@Composable
fun BenefitItem(text: String, icon: Int = DrawableRes.ic_tv, modifier: Modifier) {
    Row(
        modifier = modifier.height(18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = ""
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = text,
            color = Color(0xFF4A2C08),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun VipCenter(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 27 dp square image uses Crop, so a source that is not square is cut down rather than
        // stretched.
        Image(
            painter = painterResource(MipmapRes.ic_vip_big),
            contentDescription = null,
            modifier = Modifier.size(27.dp),
            contentScale = ContentScale.Crop
        )
        Spacer(
            modifier = Modifier.size(5.dp)
        )
        Text(
            text = stringResource(StringResources.vip_center),
            color = Color(0xFF47331C),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppColors.fontFamily
        )
    }
}

@Composable
fun VipRecommend(
    onClick: () -> Unit, modifier: Modifier = Modifier,
    price: String = "",
    subPrice: String? = null,
    type: UiStyleType? = UiStyleType.STYLE_ONE
) {
    // The composition and its looping progress are created on every call, even when the style does
    // not draw the animation. Iterations of Int.MAX_VALUE is the Lottie value for endless repeat.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(MiscRes.ads_unlock_vip_rec))
    val progress by animateLottieCompositionAsState(composition, iterations = Int.MAX_VALUE)
    // 承载 Lottie 的容器
    Box(
        modifier = modifier
            .size(345.dp, 114.dp)
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(6.dp)
            )
            .clickable(
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Box children draw in the order given, so later calls paint over earlier ones and the
        // background must stay first.
        BackgroundUi(type)
        PriceShow(
            modifier = Modifier.align(Alignment.TopEnd),
            price = price,
            subPrice = subPrice,
            type = type
        )
        // VipCenter has no align call, so it takes the Box's TopStart alignment and is then moved
        // 10 dp right and 7 dp down.
        VipCenter(
            modifier = Modifier.offset(x = 10.dp, y = 7.dp)
        )
        TipsFlow(modifier = Modifier.align(Alignment.BottomCenter))
        // The animation is drawn last, so it covers the whole card above the text. Progress is
        // passed as a lambda so that Lottie reads it while drawing, rather than having this
        // composable read it on each frame.
        if (type == UiStyleType.STYLE_ONE) {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
    }

}
