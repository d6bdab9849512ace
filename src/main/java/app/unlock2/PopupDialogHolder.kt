/*
 * Wraps a PopupData and exposes its param's jumpType, or null without param.
 */
package app.unlock2

import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData

class PopupDialogHolder(val popupData: PopupData) {

    val jumpType: Int?
        get() {
        popupData.param?.let {
            return it.jumpType
        }
        return null
    }
}
