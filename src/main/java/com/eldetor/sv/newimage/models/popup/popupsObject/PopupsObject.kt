package com.eldetor.sv.newimage.models.popup.popupsObject

import com.google.gson.annotations.SerializedName as c_2

/**
 * 弹窗信息.
 *
 * @property isInExperiment 是否参与实验
 * @property isInExperimentGroup 是否在实验组
 * @property popups 弹窗列表
 * @property showOldPopup 是否展示旧弹窗
 */
data class PopupsObject(
    @c_2("isInExperiment")
    val isInExperiment: Boolean = false,
    @c_2("isInExperimentGroup")
    val isInExperimentGroup: Boolean = false,
    @c_2("popups")
    val popups: ArrayList<PopupData>? = ArrayList(),
    @c_2("showOldPopup")
    val showOldPopup: Boolean = false,
)
