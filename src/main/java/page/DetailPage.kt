/*
 * Fetches one series record for the given id and shows it under a top bar. The fetch runs in an
 * effect keyed by id and writes to remembered state that the layout reads, so the body recomposes
 * when a successful response arrives.
 */
package page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.net.ApiClient
import app.theme.AppColors
import app.ui.widget.MyGlideImage
import app.ui.widget.TopBar
import com.eldetor.sv.newimage.models.series.response.SeriesListModel

/**
 * Detail of the play [id] (AppNavHost's Detail route): its cover, name and description from the
 * first page of GET app/series/page. The bar's back icon calls [onBack].
 */
@Composable
fun DetailPage(id: String, onBack: () -> Unit) {
    // Stays null until a successful response arrives. While it is null, only the bar is drawn.
    val series = remember { mutableStateOf<SeriesListModel?>(null) }
    // Keyed on id: a new id cancels the running request and starts another. Recomposing with the
    // same id does not fetch again.
    LaunchedEffect(id) {
        try {
            val response = ApiClient.apiService.getSeriesPage(id, 1, 1, null)
            // An unsuccessful response is dropped without a log, unlike a thrown exception. Either
            // way the state keeps its previous value.
            if (response.isSuccess()) {
                series.value = response.data
            }
        } catch (e: Exception) {
            // A failed load leaves only the bar.
            e.printStackTrace()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .statusBarsPadding()
    ) {
        // The title is empty until the data loads; orEmpty also covers a loaded record whose
        // playName is null.
        TopBar(title = series.value?.playName.orEmpty(), color = AppColors.black, onNavClick = onBack)
        // A null fileUrl skips only the image. The description is still drawn, and a null
        // description shows as empty text.
        series.value?.let { play ->
            play.fileUrl?.let { MyGlideImage(model = it, modifier = Modifier.fillMaxWidth()) }
            Text(
                text = play.playDesc.orEmpty(),
                modifier = Modifier.padding(16.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 13.sp
            )
        }
    }
}
