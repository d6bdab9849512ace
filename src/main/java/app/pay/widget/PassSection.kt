/*
 * Lays out pass options as a vertical list with one tappable row per entry. Each row's position
 * and data go to PassItem. An empty list gives an empty padded column.
 */
package app.pay.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.membership.widget.PassItem
import com.eldetor.sv.newimage.models.antom.shop.PassInfo

object PassSection {

    @Composable
    fun passSection(
        options: List<PassInfo>,
        onItemClick: (PassInfo) -> Unit
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Adds 15dp of side padding, 10dp of vertical padding and a 10dp gap between rows.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The index is the zero-based list position and is handed to PassItem.
                options.forEachIndexed { index, passInfo ->
                    Column(
                        Modifier
                            .clickable {
                                // The wrapping column is the tap target, so a tap anywhere on the
                                // item reports that pass.
                                onItemClick(passInfo)
                            },
                    ) {
                        PassItem(passInfo, index)
                    }
                }
            }
        }
    }

}
