/*
 * Lists pause reasons, and each constant overrides toString to return a lowercase snake_case
 * label, so string conversion gives that label instead of the Kotlin constant name.
 */
package com.eldetor.sv.newimage.models.event.params

// 暂停类型
enum class PauseType {
    USER_EXIT{
        override fun toString():String{
            return "user_exit"
        }
    },

    PAUSE{
        override fun toString():String{
            return "pause"
        }
    },

    SYSTEM_PAUSE{
        override fun toString():String{
            return "system_pause"
        }
    },


    ACTIVITY_PAUSE {
        override fun toString():String{
            return "activity_pause"
        }
    },

    PLAY_COMPLETED{
        override fun toString():String{
            return "play_completed"
        }
    },

    RECHARGE_SHOW{
        override fun toString():String{
            return "recharge_show"
        }
    },

    REFRESH{
        override fun toString():String{
            return "refresh"
        }
    }
    /**
     * The semicolon ends the constant list, and the enum declares no further members.
     */
    ;

}
