/*
 * Shows a popup made of a picture, an action button and an optional close icon, all sized from a
 * PopupSize. The first play entry in the popup data drives the show report, the picture source for
 * popupType 2 and the button image. A PopupActionLogic is built once and handles taps on both the
 * picture and the button, and each of those taps also reports a click event. Tapping the picture
 * additionally calls onCloseClick, while the close icon reports a close event and calls
 * onButtonClick. showPictureDialog passes every argument straight through to PictureDialog.
 */
package popup

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors
import app.ui.widget.MyGlideImageDefault
import app.ui.widget.MyImageButton
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import app.util.PopupTracker
import app.constants.PopupSize

/**
 * Defaults to null. A tap on the picture dereferences it with !!, so a screen whose popup has a
 * play entry must provide it, while a button tap just returns when it is missing.
 */
val LocalActivity = staticCompositionLocalOf<Activity?> { null }

@Composable
fun PictureDialog(
    data: PopupData? = null,
    dialogObject: PictureDialogObject? = null,
    size: PopupSize = PopupSize.TYPE_THREE,
    playId: Int? = null,
    seriesId: Int? = null,
    onButtonClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},

    dto: PopupQueryDTO? = null
) {
    val playData = data?.param?.plays?.firstOrNull()
    // Built once with the first arguments, so later changes to dialogObject, data, playId or
    // seriesId do not reach it.
    val popupLogic = remember { PopupActionLogic(dialogObject, data, playId, seriesId) }
    val seriesId = remember { popupLogic.getSeriesId() }
    val activity = LocalActivity.current
    // Keyed on Unit, so the show report runs once per entry into composition and only when a first
    // play exists. The data!! cannot fail there, because playData was read from data.
    LaunchedEffect(Unit) {
        playData?.let {
            PopupTracker.reportPopupShow(it.playId, data!!.popupName.orEmpty(), data.popupRuleId)
        }
    }
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .width(size.imageWidth()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        data?.param?.imageUrl
        // For popupType 2 with plays [p1, p2], the picture is p1's cover. Every other type uses
        // param.imageUrl, and a null URL becomes an empty model string.
        val fileUrl =
            if (data?.popupType == 2) playData?.coverFileUrl else data?.param?.imageUrl
        MyGlideImageDefault(
            model = fileUrl ?: "",
            modifier = Modifier
                .size(size.imageWidth(), size.imageHeight())
                .clip(RoundedCornerShape(size.cornerRadius()))
                .clickable(onClick = {
                    if (playData != null) {
                        popupLogic.handlePopupAction(activity!!, playData, dto, playId)
                        EventParam.popupClick(data, dto!!).reportEvent()

                        onCloseClick.invoke()
                    }

                })
        )

        Spacer(modifier = Modifier.height(15.dp))
        // Prefers the first play's button image over the one in param, and falls back to param
        // when there is no play.
        MyImageButton(
            image = playData?.buttonFileUrl ?: data?.param?.buttonFileUrl,
            textColor = AppColors.ice,
            title = data?.buttonName,
            subtitle = if (data?.popupType == 4) {
                stringResource(
                    StringResources.unlock_time_left,
                    data.param?.remainTimes ?: 0
                )
            } else null,
            width = size.buttonWidth(),
            height = size.buttonHeight(),
            onClick = {
                if (activity == null) return@MyImageButton
                popupLogic.handlePopupAction(activity, playData, dto, playId)
                EventParam.popupClick(data!!, dto!!).reportEvent()
            }
        )

        Spacer(modifier = Modifier.height(15.dp))
        // A null cancelAble hides the close icon just as false does.
        if (data?.cancelAble == true) {
            val interactionSource = remember { MutableInteractionSource() }
            Image(
                painter = painterResource(MipmapRes.ic_close_circle),
                contentDescription = "ic_close_circle",
                modifier = Modifier
                    .clickable(
                        indication = null,  // no visual click feedback
                        interactionSource = interactionSource,
                        onClick = {
                            EventParam.popupClose(data, dto!!).reportEvent()

                            popupLogic.getPlayId()
                            onButtonClick.invoke()
                        }
                    ),
            )
        }
    }
}

@Composable
fun showPictureDialog(
    data: PopupData?,
    dialogObject: PictureDialogObject? = null,
    size: PopupSize,
    playId: Int? = null,
    seriesId: Int? = null,
    onButtonClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},

    dto: PopupQueryDTO?
) {
    // The arguments are passed by position, so their order must match PictureDialog's parameter
    // list.
    PictureDialog(data, dialogObject, size, playId, seriesId, onButtonClick, onCloseClick, dto)
}
