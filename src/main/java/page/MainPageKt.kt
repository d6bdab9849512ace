/*
 * Builds the main screen: a Scaffold whose bottom bar holds one item per Destination entry, and
 * whose content is a NavHost for the Home, ForYou and MyList routes. A remembered selectedIndex
 * decides which bar item shows its selected icon and red label. Tapping an item first calls
 * navigateTo with the old and new index, then updates selectedIndex. navigateTo ignores a tap on
 * the item that is already selected. Otherwise it pops back to the graph's start, saving state,
 * and restores any saved state for the target route.
 */
package page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.home.HomePage
import com.eldetor.sv.newimage.models.local.Destination
import app.res.ColorRes

@Composable
fun MainPage() {


        // Remembered so it survives recomposition; the bar's click handlers and the NavHost must
        // share this one instance.
        val navController = rememberNavController()

        // Position in Destination.entries of the highlighted bar item. It is set only in the bar's
        // onClick and is not read back from the NavController's back stack.
        var selectedIndex by remember {
                mutableIntStateOf(0)
        }
        //主页
        Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
                Scaffold(bottomBar = {
                        NavigationBar(modifier = Modifier.height(87.dp), containerColor = Color.Black) {
                                // Items appear in the declaration order of Destination.entries, so
                                // item i matches the entry at index i, which is what selectedIndex
                                // is compared against.
                                Destination.entries
                                        .forEachIndexed { i, destination ->
                                                val itemColors = NavigationBarItemDefaults.colors(Color.Transparent,Color.Transparent
                                                ,Color.Transparent,Color.Transparent,Color.Transparent,Color.Transparent,Color.Transparent)
                                                // navigateTo runs before selectedIndex = i, so it
                                                // receives the previous index. Swapping the two
                                                // steps would make oldIndex equal newIndex and skip
                                                // navigation on every tap. All item colors are
                                                // transparent, so the icon image and the label color
                                                // below are the only visual cues.
                                                NavigationBarItem(selected = selectedIndex == i,
                                                        onClick = {
                                                                navigateTo(navController, destination, selectedIndex, i)

                                                                selectedIndex = i
                                                        },
                                                        icon = {
                                                                val image = if (selectedIndex == i) {
                                                                        // Selected items get this icon and a label in
                                                                        // ColorRes.color_dc0d00; the others get the
                                                                        // unselected icon and color_a8a8a8.
                                                                        destination.selectedIcon
                                                                } else {
                                                                        destination.unselectedIcon
                                                                }
                                                                Image(
                                                                        painter = image,
                                                                        contentDescription = destination.contentDescription,
                                                                        modifier = Modifier.size(24.dp)
                                                                )
                                                        },
                                                        label = {
                                                                Text(
                                                                        text = destination.label,
                                                                        color = colorResource(id = if (selectedIndex == i) ColorRes.color_dc0d00 else ColorRes.color_a8a8a8),
                                                                        fontSize = 12.sp
                                                                )
                                                        },
                                                        colors = itemColors
                                                )
                                        }
                        }
                },) { contentPadding ->
                        println(contentPadding)
                        // Scaffold's contentPadding is only printed, not applied. Instead, a
                        // bottom padding of 87.dp, equal to the bar height, keeps the content
                        // clear of the bar.
                        NavHost(
                                navController = navController,
                                startDestination = Destination.Home.route,
                                modifier = with(this@Column) {
                                        // Modifier.weight needs ColumnScope, which the Scaffold
                                        // content lambda lacks, so the enclosing Column's scope is
                                        // brought in with with(this@Column).
                                        Modifier.weight(1f)
                                }.padding(bottom = 87.dp),
                                builder = {
                                        // 添加每个页面到导航图中
                                        //首页
                                        composable(Destination.Home.route, content = { HomePage() })
                                        composable(Destination.ForYou.route, content = { ForYouPage() })
                                        composable(Destination.MyList.route, content = { MyListPage() })
                                }
                        )
                }
        }

}

/**
 * Example: start on Home, tap MyList (0→2), then ForYou (2→1). Each navigate pops everything above
 * Home and saves it, so the stack becomes Home, ForYou. Tapping MyList again brings back its saved
 * state.
 */
fun navigateTo(navController: NavController, destination: Destination, oldIndex: Int, newIndex: Int) {
        if (oldIndex == newIndex) {
                // 当前页面不需要重新加载
                return
        }
        navController.navigate(route = destination.route) {
                // Pop the back stack up to the graph's start destination
                popUpTo(navController.graph.startDestinationId) {
                        // Keeps the state of the popped destinations so that restoreState can
                        // bring it back later.
                        saveState = true
                }
                // Avoids stacking a second copy when the target is already on top.
                launchSingleTop = true
                // Restores state saved earlier for this route by a popUpTo with saveState.
                restoreState = true
        }
}
