/*
 * Builds the bottom overlay of a feed item: an optional native ad, an episode label, a title row
 * with elapsed and total time, and a progress slider. BottomProgressBar passes its arguments
 * straight to BodyBuild. BodyBuild gets one PlayDuration state for the item's index from
 * forYouState and gives that same state to the time text and to ProgressSlider, so both redraw
 * from one source when it changes. The slider never writes that state itself. It reports drags to
 * logic.onProgressDrag and the release to logic.onProgressDragEnd, so the bar moves only when that
 * state's progress changes.
 */
package app.foryou.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.nativead.NativeAdView
import app.nativead.rememberNativeAdState

import com.eldetor.sv.newimage.models.foryou.ForYouSeries
import com.eldetor.sv.newimage.models.videoPlayer.PlayDuration

import talroNo.logic
import talroNo.state as forYouState

import app.util.TimeFormatter

/**
 * Lays out the ad, episode label, title row and slider top to bottom, starting at the left edge,
 * inside the caller's modifier. The series is read through series.value, so a new ForYouSeries in
 * that state recomposes the labels.
 */
@Composable
fun BodyBuild(
  index: Int,
  series: MutableState<ForYouSeries>,
  modifier: Modifier
) {
  // Remembered without keys, so getDurationStateAt(index) is read only once while this call stays in
  // composition; a later change of index does not re-read it.
  val playDuration = remember {
    forYouState.getDurationStateAt(index)
  }
  // Reading feedAdEnabled.value here makes this composable recompose when feed ads are turned on or
  // off.
  val showAd = forYouState.feedAdEnabled.value
  // This start padding is applied only to the episode label and the title row, so they line up
  // with each other. The ad and the slider are not padded.
  val sidePadding = 3.dp

  // The ad state is created whether or not showAd is true. Only the NativeAdView call below
  // depends on the flag.
  val state = rememberNativeAdState(
    sceneId = "play_page",
  )
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The ad and its 5dp gap appear only while feed ads are enabled.
    if (showAd) {
      NativeAdView(
        adLoadResult=state ,
        imageSize = app.nativead.ImageSize.Small,
        modifier = Modifier,
      )
      Spacer(Modifier.height(5.dp))
    }
    // The label joins seriesNum and playTotal with "EP." before each, so seriesNum 3 and playTotal
    // 20 show as "EP.3/EP.20".
    Text(
      modifier = Modifier.padding(start = sidePadding),
      text = "EP." + series.value.seriesNum + "/" + "EP." + series.value.playTotal,
      color = Color.White,
      fontSize = 10.sp,
      textAlign = TextAlign.Start
    )
    Spacer(Modifier.height(5.dp))
    // 标题单行省略 + 与右侧时间分开
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = sidePadding),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.Top
    ) {
      // weight(1f, fill = false) lets the title take only the width it needs, up to what is left
      // after the spacer and time text. A long title is then cut with an ellipsis on one line
      // instead of pushing the time out of the row.
      Text(
        text = series.value.playName,
        modifier = Modifier.weight(1f, fill = false),
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Start,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
      )
      // This fixed gap keeps a long, shortened title from touching the time text.
      Spacer (Modifier.width(15.dp))
      // Both values go through TimeFormatter.format and are joined as "position/total". Reading
      // playDuration.value here recomposes this text on every duration update.
      Text(
        text = TimeFormatter.format(playDuration.value.durationPosition) + "/" + TimeFormatter.format(
          playDuration.value.durationTotal
        ),
        color = Color.White,
        fontSize = 10.sp
      )
    }
    // The slider gets the same MutableState object as the time text, so the bar and the numbers
    // always show the same snapshot.
    ProgressSlider(playDuration)
  }
}

@Composable
fun BottomProgressBar(
  modifier: Modifier,
  index: Int,
  series: MutableState<ForYouSeries>
) {
  // The modifier is passed by position as BodyBuild's third argument.
  BodyBuild(
    index = index,
    series = series,
    modifier
  )
}


/**
 * The slider is disabled whenever durationTotal is 0 or less, for example before a duration is
 * known. The visible fill comes from the custom track, and the thumb is drawn transparent, so only
 * the bar shows progress.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProgressSlider(playDuration: MutableState<PlayDuration>) {
  // One interaction source is shared by the Slider and its thumb, so the thumb gets the slider's
  // press and drag interactions.
  val interactionSource = remember { MutableInteractionSource() }
  // Progress is a 0..1 fraction. onProgressDrag gets every drag step, and onProgressDragEnd runs once on
  // release. The track clamps progress to 0..1 before filling, so an out-of-range value still
  // draws a full or empty bar.
  Slider(
    value = playDuration.value.progress,
    onValueChange = { logic.onProgressDrag(it) },
    modifier = Modifier.fillMaxWidth(),
    enabled = playDuration.value.durationTotal > 0L, // 总时长为0时禁用
    valueRange = 0f..1f,
    onValueChangeFinished = { logic.onProgressDragEnd() },
    colors = SliderDefaults.colors(
      thumbColor = Color.White,
      activeTrackColor = Color.White,
      activeTickColor = Color.Transparent,
      inactiveTrackColor = Color.White.copy(alpha = 0.25f),
      inactiveTickColor = Color.Transparent,
      disabledActiveTickColor = Color.Transparent,
      disabledInactiveTickColor = Color.Transparent
    ),
    interactionSource = interactionSource,
    thumb = {
      // Custom round thumb with specific diameter
      SliderDefaults.Thumb(
        interactionSource = interactionSource,
        modifier = Modifier
          .size(10.dp)
          .offset(y = 3.dp),
        colors = SliderDefaults.colors(
          thumbColor = Color.Transparent,
        )
      )
    },
    track = {
      // Custom rounded track with specific corner radius
      val corner = 1.5.dp
      val trackShape = RoundedCornerShape(corner)
      val totalFraction = playDuration.value.progress.coerceIn(0f, 1f)

      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(3.dp)
          .clip(trackShape)
          .background(Color(0xFFC4C4C4).copy(alpha = 0.52f))
      ) {
        // Active portion
        Box(
          modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(totalFraction)
            .clip(trackShape)
            .background(Color.White)
        )
      }
    }
  )
}
