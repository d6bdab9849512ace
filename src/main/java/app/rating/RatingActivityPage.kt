/*
 * Builds a Compose screen that shows a WebView driven by a RatingWebLogic, with a top bar and a
 * thin progress bar over the page. The launcher's result callback is registered before the logic
 * exists, so it reaches the logic through a mutable holder that the logic fills when it is
 * created. The system back press and the top bar action both go through goBackOrFinish. Each
 * composition publishes the current logic and state to top-level variables, and a DisposableEffect
 * releases the logic when it leaves composition.
 */
package app.rating

import android.content.Intent
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.res.StringResources
import app.theme.AppColors
import app.ui.widget.TopBar
import com.eldetor.sv.newimage.ui.page.ratingActivity.RatingWebActivity

@Composable
fun RatingActivityPage(
    intent: Intent,
    activity: RatingWebActivity?
) {

    // The launcher must exist before the logic, which takes it as an argument, so the callback
    // reads the logic from this holder when a result arrives; while the holder is null the result
    // is dropped.
    val logicHolder = remember { mutableStateOf<RatingWebLogic?>(null) }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        getRatingLogic(logicHolder)?.onFileChosen(res.resultCode, res.data)
    }

    val logic = remember(intent, launcher) {
        // The holder is filled as soon as the logic is built, so later file-chooser results reach
        // this same instance.
        RatingWebLogic(intent, launcher, activity).also { setRatingLogic(logicHolder, it) }
    }
    // These variables are reassigned on every recomposition; reading them before the first
    // composition throws, because they are lateinit.
    RatingActivityPageLogic = logic

    val state = logic.state
    RatingActivityPageState = state

    // Keyed on logic, so a new intent or launcher creates new logic, and the old effect is
    // disposed, releasing the old instance.
    DisposableEffect(logic) {
        RatingStateDisposable(logic)
    }

    BackHandler { goBackOrFinish(logic, activity) }

    MaterialTheme {
        Scaffold(
            topBar = { RatingTopBar(logic, activity) },
            containerColor = AppColors.primaryGreen,
            content = { paddingValues ->
                PageContent(logic, state, paddingValues)
            }
        )
    }
}

private fun getRatingLogic(state: MutableState<RatingWebLogic?>): RatingWebLogic? = state.value

private fun setRatingLogic(state: MutableState<RatingWebLogic?>, value: RatingWebLogic) {
    state.value = value
}

@Composable
private fun RatingTopBar(screen: RatingWebLogic, activity: RatingWebActivity?) {
    TopBar(stringResource(StringResources.rating_our_app), AppColors.topBarColor) {
        goBackOrFinish(screen, activity)
    }
}

@Composable
private fun PageContent(
    screen: RatingWebLogic,
    state: ActivityWebState,
    paddings: PaddingValues
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = paddings.calculateTopPadding()),
        contentAlignment = Alignment.TopStart
    ) {
        // In preview or inspection mode no WebView is created, and an empty box fills the space.
        if (LocalInspectionMode.current) {
            Box(modifier = Modifier.fillMaxSize())
        } else {
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // The factory runs once per AndroidView instance, so each WebView it
                        // creates is attached exactly once.
                        screen.attachWebView(this)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }

        val progress = state.progressState.intValue
        // The bar is hidden at 0 and at 100. A value of 45 draws a fill of 0.45.
        if (progress in 1..99) {
            LinearProgressIndicator(
                progress = { progress / 100f },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .align(Alignment.TopCenter)
            )
        }
    }
}

// Goes back inside the web view when possible, otherwise closes the activity.
private fun goBackOrFinish(screen: RatingWebLogic, activity: RatingWebActivity?) {
    // If no web history remains and activity is null, the press does nothing.
    if (!screen.goBackIfPossible()) {
        activity?.finish()
    }
}

// Logic and state of the most recently composed page.
lateinit var RatingActivityPageLogic: RatingWebLogic

lateinit var RatingActivityPageState: ActivityWebState
