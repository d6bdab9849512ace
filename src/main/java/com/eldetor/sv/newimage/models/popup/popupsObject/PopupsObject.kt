package com.eldetor.sv.newimage.models.popup.popupsObject

import com.google.gson.annotations.SerializedName

/**
 * 弹窗信息.
 *
 * @property isInExperiment 是否参与实验
 * @property isInExperimentGroup 是否在实验组
 * @property popups 弹窗列表
 * @property showOldPopup 是否展示旧弹窗
 */
data class PopupsObject(
    @SerializedName("isInExperiment")
    val isInExperiment: Boolean = false,
    @SerializedName("isInExperimentGroup")
    val isInExperimentGroup: Boolean = false,
    @SerializedName("popups")
    val popups: ArrayList<PopupData>? = ArrayList(),
    @SerializedName("showOldPopup")
    val showOldPopup: Boolean = false,
)
