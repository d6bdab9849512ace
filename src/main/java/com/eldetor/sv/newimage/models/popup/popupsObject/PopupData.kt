/*
 * Maps a popup entry from JSON through Gson and derives display and analytics values from its
 * numeric codes. popupType decides how the button label, the closability flags and the type name
 * are computed, while sceneCode alone drives the scene name. The button label reads a Compose
 * string resource, so it can only be read during composition; the other members are plain getters.
 * position, playId and seriesId are mutable and carry no serialized names, so Gson would match
 * them by their field names.
 */
package com.eldetor.sv.newimage.models.popup.popupsObject

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.google.gson.annotations.SerializedName
import app.res.StringResources

/**
 * 弹窗信息.
 *
 * @property deviceSys 设备系统
 * @property param 弹窗参数
 * @property popupId 弹窗ID
 * @property popupRuleId 弹窗规则ID
 * @property popupType 弹窗类型
 * @property popupName 弹窗名称
 * @property sort 弹窗排序
 * @property sceneCode 弹窗场景
 * @property isTest 是否测试弹窗
 */
data class PopupData(
    @SerializedName("deviceSys")
    val deviceSys: Int = 0,
    @SerializedName("param")
    val param: DialogData? = null,
    @SerializedName("popupId")
    val popupId: Int = 0,
    @SerializedName("popupRuleId")
    val popupRuleId: Int = 0,
    @SerializedName("popupType")
    val popupType: Int = 0,
    @SerializedName("popupName")
    val popupName: String? = "",
    @SerializedName("sort")
    val sort: Int = 0,
    @SerializedName("sceneCode")
    val sceneCode: Int? = null,
    @SerializedName("isTest")
    val isTest: Boolean? = null,
    var position: Int?,
    var playId: String? = null,
    var seriesId: String? = null
) {

    val buttonName: String?
        @Composable
        get() {
            return when {
                // The smart cast from param?.popupStyle == 1 makes param non-null here; the first
                // recommended play's label wins, and param.buttonText is used only when plays is
                // empty.
                popupType == 2 && param?.popupStyle == 1 -> {
                    if (param.plays.isEmpty()) param.buttonText else param.plays[0].buttonText
                }

                popupType == 4 -> {
                    // For completedAdsCount 1 and adsRequired 3 this yields the localized text
                    // followed by "(1/3)".
                    stringResource(StringResources.WatchADstoUnlock) + "(" + param?.completedAdsCount + "/" + param?.adsRequired + ")"
                }

                else -> {
                    param?.buttonText
                }
            }
        }

    /***
     * 判断弹窗是否能取消
     */
    val cancelAble: Boolean
        get() {
            // Only custom popups (type 5) consult allowClose; a missing param or any value other
            // than 1 makes them non-cancelable, and every other type can be cancelled.
            return when (popupType) {
                5 -> {
                    // 自定义
                    param?.allowClose == 1
                }

                else -> {
                    true
                }
            }
        }

    /**
     * 是否完成弹窗
     */
    val canFinishActivity: Boolean
        get() {
            // Same rule as cancelAble, evaluated separately.
            return when (popupType) {
                5 -> {
                    // 自定义
                    param?.allowClose == 1
                }

                else -> {
                    true
                }
            }
        }

    /**
     * Scene name.
     */
    fun getSceneName(): String {
        // Codes 1 and 7 both map to "play_recommend"; null or unlisted codes give "unknown".
        return when (sceneCode) {
            0 -> {
                "first_retention"
            }

            1 -> {
                "play_recommend"
            }

            2 -> {
                "exit_recharge"
            }

            3 -> {
                "cancel_pay"
            }

            4 -> {
                "first_recharge"
            }

            5 -> {
                "vip_discount"
            }

            6 -> {
                "coin_discount"
            }

            7 -> {
                "play_recommend"
            }

            else -> {
                "unknown"
            }
        }
    }

    /**
     * Unlisted types yield an empty string, unlike the "unknown" fallback of getSceneName.
     */
    fun getPopupTypeName(): String {
        return when (popupType) {
            /** 优惠弹窗 */
            1 -> {
                "discount"
            }

            /** 推荐剧集弹窗 */
            2 -> {
                "play_recommend"
            }

            /** 登录弹窗 */
            3 -> {
                "login"
            }

            /** 广告解锁弹窗 */
            4 -> {
                "reward_video"
            }

            /** 自定义弹窗 */
            5 -> {
                "custom"
            }

            else -> {
                ""
            }
        }
    }
}
