/*
 * Shows two loading placeholders: a full-screen dimmed overlay with a looping Lottie animation
 * centred in it, and a grey rounded card of fixed height with no content. Only the overlay holds
 * state, which is the loaded composition and its animated progress.
 */
package app.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.res.MiscRes
import app.theme.AppColors
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LoadingView() {
    // The composition loads from the raw resource asynchronously and is null until ready, so
    // nothing is drawn until it arrives.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(MiscRes.loading))

    // Loops the loading animation endlessly
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever
    )

    // Covers the whole parent with black at 20% alpha, dimming what lies behind while the
    // animation sits centred on top.
    Box (
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Progress is passed as a lambda so the changing value is read at draw time, and
            // ContentScale.Inside keeps the animation within its 40 dp box without enlarging it.
            LottieAnimation(
                composition = composition,
                progress = { progress },
                contentScale = ContentScale.Inside,
                modifier = Modifier.size(40.dp)
            )
        }
    }
}

@Composable
fun VipLoadingView() {
    // The background modifier repeats the container colour and the 24 dp corner shape, so nothing
    // shows outside the card's rounded edges.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(133.dp)
            .background(
                color = AppColors.textGray,
                shape = RoundedCornerShape(24.dp)
            ),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppColors.textGray
        )
    ) {}
}
