/*
 * Shows a one-time swipe-up hint overlay. While state is true, it draws a centered icon and text
 * over the overlay background. A tap anywhere on the overlay records in PreferenceStore that the
 * hint was seen and then hides it. Hiding works by clearing state, so the next composition returns
 * before drawing anything.
 */
package app.foryou.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.theme.PrefKeys
import app.util.PreferenceStore

@Composable
fun FirstTime(
    modifier: Modifier = Modifier,
    state: MutableState<Boolean> = mutableStateOf(false)
){
    // Nothing is drawn while state is false, and that includes the case where the default argument
    // is used.
    if (!state.value) return

    // The clickable has no indication, so the tap dismisses the overlay without a ripple.
    Column(
        modifier = modifier.wrapContentSize().background(AppColors.overlayBackground()).clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            dismissFirstTime(state)
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {

        Image(
            painter = painterResource(MipmapRes.swipe),
            contentDescription = null, //图标描述，可根据实际情况设置
            modifier = Modifier.size( 154.dp, 107.dp)
        )
        Spacer(modifier = Modifier.height(30.dp))
        Text(stringResource(StringResources.swipeUp), fontSize = 17.sp, color = Color.White)
    }
}

/**
 * Persists false under isFirstTimeForYouKey, then clears state so the overlay disappears on the
 * next recomposition.
 */
private fun dismissFirstTime(state: MutableState<Boolean>){
    PreferenceStore.putBoolean(PrefKeys.isFirstTimeForYouKey,false)
    state.value = false
}
