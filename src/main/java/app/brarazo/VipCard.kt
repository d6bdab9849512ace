/*
 * Draws a fixed-height VIP banner: a stretched background picture with a column of text on top,
 * holding a VIP icon and title row and a validity line built from the user's VIP expiry time.
 * Tapping anywhere on the card calls logicProfile.setShowVip(true). The card reads
 * detailState.value and languageState.value during composition, so assigning a new value to either
 * state redraws it.
 */
package app.brarazo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.profile.logicProfile
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.util.TimeFormatter
import com.eldetor.sv.newimage.models.user.UserDetail

@Composable
fun VipCard(
    detailState: MutableState<UserDetail?>  = mutableStateOf(UserDetail()),
    languageState: MutableState<String?>
) {
    // Remembered so the same source survives recomposition; with indication set to null, taps give
    // no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // Box children are stacked in order, so the background Image is drawn first and the Column is
    // painted over it, all inside the 93.5dp height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.cardBackground)
            .height( 93.5.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                // Any tap on the card sets the flag, with no check of the user's current VIP
                // status.
                logicProfile.setShowVip(true)
            },
        contentAlignment = Alignment.TopStart // 左上对齐
    ) {
        System.out.println(languageState)
        // FillBounds stretches the picture to the space it is given and ignores its aspect ratio.
        Image(
            painter = painterResource(id = MipmapRes.pic_kpbg),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.FillBounds // 拉伸填充
        )
        // 内容容器，向内缩进
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(horizontal = 10.dp, vertical = 22.dp), // 向内缩进
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                val language = languageState.value
                System.out.println(language)

                Image(
                    painter = painterResource(id = MipmapRes.ic_vip_big),
                    contentDescription = null, // 非交互元素，无需描述
                    modifier = Modifier
                        .size(27.dp)
                )
                Spacer(Modifier.width(6.dp))
                // The title is a fixed literal rather than a string resource, so it is the same
                // for every language.
                Text(
                    text = "Lumo Video VIP" ,
                    color = AppColors.secondary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppColors.fontFamily,
                )
            }
            Spacer(Modifier.height(2.5.dp))
            Row(
                modifier = Modifier.padding(start = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A missing detail or a null vipExpireTime is passed as 0L; whenever formatDate
                // returns an empty string, the "--/--/----" placeholder is shown instead.
                val formattedTime = TimeFormatter.formatDate(
                    detailState.value?.vipExpireTime ?: 0L
                ).ifEmpty { "--/--/----" }
                // Resolves the valid_time resource label, then adds a space and the date, for
                // example "<label> --/--/----".
                Text(
                    text = "${stringResource(StringResources.valid_time)} $formattedTime",
                    color = AppColors.secondary.copy(0.7f),
                    fontSize = 12.sp,
                )
            }
        }
    }
}
