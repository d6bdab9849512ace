/*
 * Shows the recharge history screen. The composable remembers one RechargeHistoryLogic and its
 * state, and exposes both through top-level properties. It draws a top bar with back navigation
 * above a gradient box, which lists the records once any have arrived. Loading is started by the
 * logic's own init, so the box stays empty until the first page is appended.
 */
package recharge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringResources
import app.theme.AppColors
import app.ui.widget.TopBar
import recharge.list.RechargeRecordList
import androidx.navigation.NavController

// Assigned by RechargeHistoryPage on every composition.
lateinit var logic: RechargeHistoryLogic
lateinit var state: RechargeHistoryState

@Composable
fun RechargeHistoryPage(navController: NavController? = null) {
    // Because the logic is remembered, it survives recomposition, and its init, which starts the
    // first load, runs only when the page enters composition.
    val pageLogic = remember { RechargeHistoryLogic() }
    val pageState = remember { pageLogic.state }

    logic = pageLogic
    state = pageState

    MaterialTheme {
        Scaffold(
            topBar = {
                TopBar(
                    title = stringResource(StringResources.recharge_history),
                    color = AppColors.ripple,
                    onNavClick = remember(navController) {
                        {
                            // The handler is rebuilt only when navController changes, and a null
                            // controller makes the back click do nothing.
                            navController?.popBackStack()
                        }
                    }
                )
            },
            containerColor = AppColors.link
        ) { paddingValues ->
            run {
                println(paddingValues)

                val brush = Brush.verticalGradient(*AppColors.elevationStops)

                Box(
                    Modifier
                        .padding(paddingValues)
                        .fillMaxWidth()
                        .height(424.dp)
                        .background(brush),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Skipping the list while records is empty leaves the gradient box blank.
                    if (pageState.records.isNotEmpty()) {
                        RechargeRecordList(
                            pageState.records
                        )
                    }
                }
            }
        }
    }
}
