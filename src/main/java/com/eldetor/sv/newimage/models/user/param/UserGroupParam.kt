package com.eldetor.sv.newimage.models.user.param

import com.google.gson.annotations.SerializedName

/**
 * 分组api请求体
 */
data class UserGroupParam(@SerializedName("deviceSys")val deviceSys: String = "",// 系统版本
                          @SerializedName("dictTopic")val dictTopic: String = ""
                          )
