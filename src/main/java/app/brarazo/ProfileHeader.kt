/*
 * Builds the profile header row: a circular avatar, the user's nickname and ID with a copy icon,
 * and a sign-in button shown only for one login type. The user object is fetched once from
 * logicProfile and read through its value during composition. Copy and sign-in taps go back to
 * logicProfile.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldetor.sv.newimage.models.user.UserLogin
import app.ui.widget.MyGlideImageDefault
import app.profile.logicProfile
import app.profile.stateProfile
import app.res.MipmapRes
import app.res.StringResources

/**
 * 个人信息头部区域
 */
@Composable
fun ProfileHeader() {
    // The clipboard is captured here, during composition, because the click lambda below runs
    // outside composition and cannot read a CompositionLocal itself.
    val clipboardManager = LocalClipboard.current
    val context = LocalContext.current
    // remember has no keys, so the call runs once per entry into composition and later
    // recompositions reuse the same holder, reading its current value.
    val user = remember {
        logicProfile.profileState().userLogin()
    }
    val thirdType = remember {
        logicProfile.profileState().thirdTypeState()
    }

    val token = stateProfile.tokenState().value

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A null or empty imgUrl falls back to the bundled default avatar, so "" and null both
            // show the default. Crop fills the 56dp square, and the parent clip then cuts it to a
            // circle.
            MyGlideImageDefault(
                model = (user.value.imgUrl.takeIf { it?.isNotEmpty() == true } ?: MipmapRes.default_avatar),
                modifier = Modifier.size(56.dp),
                scale = ContentScale.Crop,
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives this column all width left after the avatar and spacer, which pushes
        // the optional sign-in button to the row's right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            println(token)
            Text(
                text = user.value.userNickName,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The ID prefix is a format string resource, and userId fills its argument.
                Text(
                    text = stringResource(StringResources.profile_id_prefix, user.value.userId),
                    color = Color(0xFF8D8D93),
                    fontSize = 12.sp,
                )
                Spacer(Modifier.width(4.dp))
                // indication = null removes the ripple, so tapping the 12dp icon gives no visual
                // feedback. The remembered interaction source keeps one instance across
                // recompositions.
                Image(
                    painter = painterResource(MipmapRes.ic_copy),
                    contentDescription = "copy",
                    modifier = Modifier
                        .size(12.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // userId is read when the tap happens, so the latest value is copied,
                            // with "ID" passed as the label.
                            logicProfile.copyText(user.value.userId, "ID", clipboardManager)
                        }
                )
            }
        }

        // 登录按钮区域（仅当 thirdType == 3 显示）
        if (user.value.thirdType == 3) {
            // RoundedCornerShape(50) means 50 percent corners, which makes a pill shape. clip
            // comes before background so the fill is rounded. clickable comes after padding, so
            // only the area inside the 18dp and 8dp padding responds to taps.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFF2D2D32))
                    .padding(horizontal = 18.dp, vertical = 8.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Sign-in is delegated entirely to logicProfile. This composable keeps no
                        // state for the result.
                        logicProfile.signIn()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(StringResources.signIn),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }

}
