/*
 * Builds the app's Compose navigation graph, which opens at the caller-chosen route and gives
 * every destination the same horizontal slide transitions, with a fade added when going back. The
 * Flutter inputs (context, messenger, method channel map) and the intent and activity default to
 * null and are only handed through to the pages that take them. Every page that navigates gets
 * this one NavController, so its pushes and pops act on this graph's back stack.
 */
package db

import android.content.Context
import android.content.Intent

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.eldetor.sv.newimage.base.BaseActivity

import app.profile.ProfilePage

import io.flutter.plugin.common.BinaryMessenger

import wallet.WalletPage

import recharge.RechargeHistoryPage

import page.DetailPage
import page.MainPage

import app.charge.ChargePage
import app.charge.VipCenterPage

// 应用主导航
// 使用统一导航库 (androidx.navigation)
@Composable
fun AppNavHost(
    modifier: Modifier = Modifier,
    // 起始路由，默认为主页
    route: String = Routes.MainRoute.route,
    // Flutter 兼容
    context: Context? = null,
    messenger: BinaryMessenger? = null,
    methodChannelMap: Map<String, Any?>? = null,
    intent: Intent? = null,
    activity: BaseActivity? = null
) {
    // rememberNavController keeps the same controller across recompositions, so the back stack
    // survives redraws.
    val navController = rememberNavController()
    // 前进：新页从右侧滑入，旧页向左滑出；返回：上一页从左侧滑入并淡入，当前页向右滑出并淡出
    val slowInEasing = FastOutSlowInEasing
    // The offset lambda receives the full width, so a 1080 px wide page starts at x=1080 and
    // slides to 0 over 320 ms.
    val slideInFromRight = slideInHorizontally(tween(320, easing = slowInEasing)) { it }
    // Negating the width moves the outgoing page one full width off the left edge.
    val slideOutToLeft = slideOutHorizontally(tween(320, easing = slowInEasing)) { -it }
    // The fades last 280 ms against 320 ms for the slides, so on a back navigation the fade ends
    // 40 ms before the slide.
    val fadeInTransition = fadeIn(tween(280))
    val fadeOutTransition = fadeOut(tween(280))
    // These mirror the forward pair and are used only for back navigation.
    val slideInFromLeft = slideInHorizontally(tween(320, easing = slowInEasing)) { -it }
    val slideOutToRight = slideOutHorizontally(tween(320, easing = slowInEasing)) { it }
    // The lambdas ignore the initial and target entries, so every route pair gets the same
    // animation objects built above.
    val pushEnter: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
        { slideInFromRight }
    val pushExit: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
        { slideOutToLeft }
    // The + operator runs the slide and the fade together.
    val popEnter: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
        { slideInFromLeft + fadeInTransition }
    val popExit: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
        { slideOutToRight + fadeOutTransition }
    // The start route must be one of the routes registered in this builder.
    NavHost(
        navController = navController,
        startDestination = route,
        modifier = modifier,
        enterTransition = pushEnter,
        exitTransition = pushExit,
        popEnterTransition = popEnter,
        popExitTransition = popExit
    ) {
        // 主页
        composable(
            Routes.MainRoute.route
        ) { MainPage() }
        // Only this destination declares an argument.
        composable(
            route = Routes.DetailRoute.route, arguments = listOf(navArgument("id") {
                // When the id is missing, orEmpty turns it into an empty string before DetailPage
                // gets it.
                type = NavType.StringType
            })
        ) { backStackEntry: NavBackStackEntry ->
            val id = backStackEntry.arguments?.getString("id").orEmpty()
            // onBack pops this host's back stack rather than finishing the activity.
            DetailPage(
                id = id, onBack = { navController.popBackStack() })
        }
        // 纯 Flutter 页
        composable(Routes.FlutterRoute.route) { entry: NavBackStackEntry ->
            ProfilePage(
                content = methodChannelMap?.toMutableMap(),
                myContext = context,
                flutterBinary = messenger,
                navController = navController
            )
        }
        // 纯内部原生页
        composable(Routes.ChargeRoute.route) { entry: NavBackStackEntry ->
            ChargePage(intent = intent, activity = activity, navCtrl = navController)
        }
        // 纯内部原生页（第二个）
        composable(Routes.VipCenterRoute.route) { entry: NavBackStackEntry ->
            VipCenterPage(intent = intent, activity = activity, navCtrl = navController)
        }
        // 纯内部原生页，intent 为空时使用空 Intent
        composable(Routes.WalletRoute.route) { entry: NavBackStackEntry ->
            WalletPage(
                intent = intent ?: Intent(), activity = activity, navCtrl = navController
            )
        }
        // Unlike the other native pages, this one gets only the NavController and none of the
        // intent or activity inputs.
        composable(
            Routes.RechargeHistoryRoute.route
        ) { entry: NavBackStackEntry
            -> RechargeHistoryPage(navController = navController) }
    }
}
