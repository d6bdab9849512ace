/*
 * Lists trigger points, and each constant's toString returns its lowercase snake_case label.
 */
package com.eldetor.sv.newimage.models.event.params

// 触发点
enum class TriggerPoint {
    SERIES_END{
        override fun toString():String{
            return "series_end"
        }
    },

    USER_CLICK{
        override fun toString():String{
            return "user_click"
        }
    }
}
