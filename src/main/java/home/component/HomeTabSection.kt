package home.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.res.StringResources

import com.eldetor.sv.newimage.models.home.HomeTabBean

/**
 * 首页的 Tab 切换区域，第一个 Tab 固定为“推荐”。
 */
@Composable
fun HomeTabSection(
    selectedIndex: Int,
    homeTabData: List<HomeTabBean>,
    onTabSelected: (Int, String) -> Unit,
    onTabCountChanged: (Int) -> Unit = {},
) {
    val recommendText = stringResource(StringResources.recommend)
    // Index 0 is always the recommend tab and index i is homeTabData[i - 1], so a selectedIndex of
    // 2 means homeTabData[1]. The list is rebuilt only when the homeTabData key changes.
    val items = remember(homeTabData) {
        buildList {
            // This bean is built with only typeName set, so whatever id it carries is what
            // onTabSelected reports for index 0.
            add(HomeTabBean(typeName = recommendText))
            addAll(homeTabData)
        }
    }

    // Reported from an effect when the count changes, not during composition. The count includes
    // the fixed recommend tab: three entries in homeTabData report 4.
    LaunchedEffect(items.size) { onTabCountChanged(items.size) }

    Box(
        modifier = Modifier
            .padding(horizontal = 5.dp,vertical = 10.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // selectedTabIndex drives both the indicator position and scrolling, and it indexes items,
        // not homeTabData. divider = {} removes the bottom line, and minTabWidth lets short labels
        // take narrow tabs.
        SecondaryScrollableTabRow(
            selectedTabIndex = selectedIndex,
            containerColor = Color.Transparent,
            edgePadding = 0.dp,
            indicator = {
                TabRowDefaults.PrimaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(selectedIndex, true),
                    width = 20.dp,
                    height = 4.dp,
                    color = Color(0xFFFB3837),
                )
            },
            divider = {},
            minTabWidth = 50.dp,
        ) {
            // isSelected compares positions only, so two beans with the same id are still told
            // apart by index.
            items.forEachIndexed { index, bean ->
                val isSelected = selectedIndex == index

                // Clicking does not change the selection by itself. The caller must feed the new
                // index back as selectedIndex before the indicator and styling move. The selected
                // tab is white, 18sp and bold, and the others are grey, 16sp and normal weight.
                Tab(
                    selected = isSelected,
                    onClick = { onTabSelected(index, bean.id) },
                    modifier = Modifier.wrapContentWidth(),
                    text = {
                        Text(
                            text = bean.typeName,
                            style = MaterialTheme.typography.bodyLarge.copy(
                                color = if (isSelected) Color.White else Color(0xFF969696),
                                fontSize = if (isSelected) 18.sp else 16.sp,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                            ),
                        )
                    }
                )

            }
        }
    }
}
