/*
 * Three composables draw the same small promo tag: a 16dp-high pill with an orange-to-pink
 * horizontal gradient, rounded only at top-end and bottom-start, with an icon laid over its start
 * edge. They differ only in the text inside the pill. MembershipOffMark shows "<discount>% OFF",
 * MembershipTimeMark shows TimeFormatter.format of an int state, and MembershipTimeAndOffMark
 * shows the time first and then the discount. The state's intValue is read during composition, so
 * a caller that writes to the MutableIntState it passed in makes the time text recompose.
 */
package ob

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.theme.AppColors
import app.util.TimeFormatter

/**
 * Discount-only variant; discount is joined to the suffix exactly as given, so "99" becomes "99%
 * OFF" and nothing checks that it is a number.
 */
@Composable
fun MembershipOffMark(discount: String ="99") {
    // The 6dp start padding reserves room for the icon. The Image below is shifted -6dp, so its
    // first 6dp fall into this padding and its other 12dp overlap the pill's start.
    Box(
        modifier = Modifier
            .padding(start = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The height is fixed at 16dp, the same as the icon's height, so both share a top edge
        // under TopStart alignment. Background is applied before padding, so the gradient also
        // fills the 8dp horizontal padding.
        Row(
            modifier = Modifier
                .height(16.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFFFAF69), // 渐变色 1
                            Color(0xFFFF4798)  // 渐变色 2
                        )
                    ),
                    shape = RoundedCornerShape(
                        topEnd = 10.dp,
                        bottomStart = 5.dp
                    )
                ) // 渐变 + 圆角
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 8dp row padding plus this 6dp spacer puts the text 14dp inside the pill. That clears
            // the 12dp of the 18dp icon that overlaps the pill after its -6dp shift.
            Spacer(Modifier.width(6.dp))
            Text(
                text = discount+"% OFF",
                color = AppColors.background,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // Declared after the Row, so it is drawn on top of the gradient. FillBounds stretches the
        // resource to exactly 18x16dp whatever its own aspect ratio.
        Image(
            modifier = Modifier
                .size(18.dp, 16.dp)
                .offset(x = (-6).dp, y = 0.dp),
            painter = painterResource(MipmapRes.ic_xianshi),
            contentDescription = "",
            contentScale = ContentScale.FillBounds
        )
    }

}


/**
 * Same layout as MembershipOffMark, with a time label placed before the discount label.
 */
@Composable
fun MembershipTimeAndOffMark(state:MutableIntState = mutableIntStateOf(99),discount: String ="99") {
    Box(
        modifier = Modifier
            .padding(start = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .height(16.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFFFAF69), // 渐变色 1
                            Color(0xFFFF4798)  // 渐变色 2
                        )
                    ),
                    shape = RoundedCornerShape(
                        topEnd = 10.dp,
                        bottomStart = 5.dp
                    )
                ) // 渐变 + 圆角
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(6.dp))
            // The time is 11sp, one step larger than the 10sp discount, so it reads as the main
            // value.
            Text(
                text = TimeFormatter.format(state.intValue),
                color = AppColors.background,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Gap between the time and the discount labels inside the same pill.
            Spacer(Modifier.width(6.dp))
            Text(
                text = discount+"% OFF",
                color = AppColors.background,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        Image(
            modifier = Modifier
                .size(18.dp, 16.dp)
                .offset(x = (-6).dp, y = 0.dp),
            painter = painterResource(MipmapRes.ic_xianshi),
            contentDescription = "",
            contentScale = ContentScale.FillBounds
        )
    }

}

/**
 * Time-only variant. With the default argument, the label shows the formatted value of 99 until a
 * caller supplies a state it updates.
 */
@Composable
fun MembershipTimeMark(state:MutableIntState = mutableIntStateOf(99)) {
    Box(
        modifier = Modifier
            .padding(start = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .height(16.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFFFAF69), // 渐变色 1
                            Color(0xFFFF4798)  // 渐变色 2
                        )
                    ),
                    shape = RoundedCornerShape(
                        topEnd = 10.dp,
                        bottomStart = 5.dp
                    )
                ) // 渐变 + 圆角
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(6.dp))
            Text(
                text = TimeFormatter.format(state.intValue),
                color = AppColors.background,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // This overlay is the same icon with the same offset as in the other two tags, so the
        // three variants line up when shown in turn.
        Image(
            modifier = Modifier
                .size(18.dp, 16.dp)
                .offset(x = (-6).dp, y = 0.dp),
            painter = painterResource(MipmapRes.ic_xianshi),
            contentDescription = "",
            contentScale = ContentScale.FillBounds
        )
    }

}
