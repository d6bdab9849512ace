package app.util

import com.eldetor.sv.newimage.models.event.EventParam
import com.google.gson.JsonObject

/**
 * Reports which play a popup showed to the user.
 */
object PopupTracker {

    /** A picture popup showed the play. */
    fun reportPopupShow(playId: Int, popupName: String, popupRuleId: Int) =
        report("popup_play_show", playId, popupName, popupRuleId)

    /** The recommend carousel settled on the play. */
    fun reportExposure(playId: Int, popupName: String, popupRuleId: Int) =
        report("popup_play_exposure", playId, popupName, popupRuleId)

    private fun report(event: String, playId: Int, popupName: String, popupRuleId: Int) {
        val json = JsonObject().apply {
            addProperty("play_id", playId)
            addProperty("popup_name", popupName)
            addProperty("popupRuleId", popupRuleId)
        }
        EventParam(event, json.toString()).reportEvent()
    }
}
