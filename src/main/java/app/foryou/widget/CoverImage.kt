/*
 * Draws the cover of the series in image over page i, and hides it only when state.coverVisible
 * holds false at index i.
 */
package app.foryou.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.widget.MyGlideImage
import com.eldetor.sv.newimage.models.foryou.ForYouSeries
import talroNo.state

@Composable
internal fun CoverImage(image: MutableState<ForYouSeries>, modifier: Modifier,i: Int){
    // 没有对应的封面状态时同样显示封面
    if (state.coverVisible.getOrNull(i)?.value != false) {
        // An empty URL gives an empty Box instead of calling MyGlideImage.
        if (image.value.coverFileUrl.isEmpty()) {
            Box(modifier = Modifier) {
            }
        } else{
            MyGlideImage(image.value.coverFileUrl, modifier)
        }
    }

}
