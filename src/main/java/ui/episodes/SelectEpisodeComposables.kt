/*
 * Supplies composable lambdas for a sheet. getSheetContentLambda yields a ColumnScope lambda that
 * puts CountContent inside SheetScaffold with 0.6f, and getEmptyLambda yields a composable that
 * draws nothing. CountContent stacks a header, a jump tab row and an episodes grid in a padded,
 * full-width column.
 */
package ui.episodes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.widget.SheetScaffold
import ui.videolist.state

object SelectEpisodeComposables {

    fun getSheetContentLambda(): (@Composable ColumnScope.() -> Unit) = { ModalBottomSheetContent() }

    fun getEmptyLambda(): (@Composable () -> Unit) = { EmptyLambda() }

    @Composable
    fun ColumnScope.ModalBottomSheetContent() {
        SheetScaffold(0.6f, sheetContent = { CountContent() })
    }

    @Composable
    fun EmptyLambda() {

    }

    @Composable
    fun CountContent() {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeaderSection()
            // The tab row receives the number of records currently held in the shared seriesList
            // state.
            JumpTabRow(state.seriesList.value.records.size)
            EpisodesGrid(Modifier.padding(top = 12.dp, bottom = 24.dp))
        }
    }

}
