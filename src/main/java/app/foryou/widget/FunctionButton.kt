/*
 * Builds the vertical action column for one series card: a track toggle with a count, a button
 * that opens a list player, and a share button, stacked top-down and centered. All three buttons
 * share the same MutableState<ForYouSeries>. Whatever logic writes into it, on a click or on an
 * activity result, is what the track icon, color and count redraw from. The list button registers
 * its launcher during composition so that logic.openVideoListPlayer has one to launch with.
 */
package app.foryou.widget

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.ui.widget.ColumnButton
import app.util.formatCount
import com.eldetor.sv.newimage.models.foryou.ForYouSeries
import talroNo.logic

@Composable
fun FunctionButton(modifier: Modifier = Modifier, page: Int, series: MutableState<ForYouSeries>) {
    // Children render in call order, so the on-screen order from top to bottom is track, list,
    // share.
    Column(modifier, Arrangement.Top, Alignment.CenterHorizontally) {
        TrackButton(series)
        SelectButton(series)
        ShareButton(series)
    }
}
@Composable
fun SelectButton(series: MutableState<ForYouSeries>) {
    val contract = ActivityResultContracts.StartActivityForResult()
    val context = LocalContext.current
    // The launcher has to be registered during composition, not inside onClick; its result goes to
    // onPlayerResult with the same series state.
    val launcher = rememberLauncherForActivityResult(
        contract = contract,
        onResult = { logic.onPlayerResult(it, series) }
    )
    // The click hands logic the series, the current context and the launcher, so the launched
    // activity's result comes back through the launcher above.
    ColumnButton(
        onClick = { logic.openVideoListPlayer(series, context, launcher) },
        content = FunctionButtonSingletons.listButtonLambda
    )
}

@Composable
fun ShareButton(series: MutableState<ForYouSeries>) {
    // Share collects no result, so it needs only the series state, and its content is the shared
    // lambda from FunctionButtonSingletons.
    ColumnButton(
        onClick = { logic.shareSeries(series) },
        content = FunctionButtonSingletons.shareButtonLambda
    )
}

@Composable
fun TrackButton(series: MutableState<ForYouSeries>) {
    // remember keeps the first MutableState object seen here across recompositions. Because .value
    // is read below during composition, a change written through that object by toggleTrack still
    // triggers a redraw.
    val rememberedSeries = remember { series }
    ColumnButton(onClick = { logic.toggleTrack(series) }) {
        //点赞按钮要显示数量，所以不能直接作为单例传入
        Image(
            painter = painterResource(
                if (rememberedSeries.value.ifTracked) MipmapRes.ic_favorite
                else MipmapRes.ic_favorite_white
            ),
            contentDescription = null,
            modifier = Modifier.size(25.dp)
        )
        // The count is formatted with formatCount before display.
        Text(
            formatCount(series.value.playTrackNum.toInt()),
            modifier = Modifier.padding(bottom = 25.dp ,top = 4.dp),
            color = if (rememberedSeries.value.ifTracked) Color(0xfffd004a) else Color.White,
            fontSize = 12.sp

        )
    }
}
