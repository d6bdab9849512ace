/*
 * Loads the watch history once and lists it below a heading. The list starts empty and is replaced
 * as a whole when a successful response arrives. Each row shows a thumbnail, the name and episode
 * progress.
 */
package page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.net.ApiClient
import app.res.StringResources
import app.ui.widget.MyGlideImage
import com.eldetor.sv.newimage.models.series.response.History

/**
 * The My List tab of MainPage: the plays the user has watched (GET app/series/history).
 */
@Composable
fun MyListPage() {
    // Holds the whole list. Only assigning a new list triggers recomposition, because the list's
    // contents are not observed.
    val histories = remember { mutableStateOf<List<History>>(emptyList()) }
    // Keyed on Unit: runs when the page enters composition and again only if it leaves and comes
    // back.
    LaunchedEffect(Unit) {
        try {
            val response = ApiClient.apiService.getSeriesHistoryList()
            if (response.isSuccess()) {
                // A successful response with null data shows an empty list rather than the earlier
                // one.
                histories.value = response.data ?: emptyList()
            }
        } catch (e: Exception) {
            // A failed load leaves the list empty.
            e.printStackTrace()
        }
    }
    // statusBarsPadding keeps the heading clear of the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .statusBarsPadding()
    ) {
        // The heading uses the same string resource as the My List tab label.
        Text(
            text = stringResource(StringResources.my_list),
            modifier = Modifier.padding(16.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // Only the rows scroll; the heading above stays fixed.
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // No key is given, so rows are identified by position.
            items(histories.value) { history ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the width is fixed here; no height is set.
                    MyGlideImage(
                        model = history.fileUrl,
                        modifier = Modifier
                            .width(72.dp)
                            .clip(RoundedCornerShape(6.dp))
                    )
                    // Gap between the thumbnail and the text column.
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        // The name may wrap to two lines before it is ellipsized.
                        Text(
                            text = history.playName,
                            color = Color.White,
                            fontSize = 14.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // For seriesNum 3 and playTotal 40 this reads "EP 3/40". Both values are
                        // printed as they are.
                        Text(
                            text = "EP ${history.seriesNum}/${history.playTotal}",
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}
