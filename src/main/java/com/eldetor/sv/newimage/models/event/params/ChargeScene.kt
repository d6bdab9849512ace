/*
 * Lists recharge scenes, and each constant overrides toString so that string use gives a lowercase
 * snake_case label instead of the constant name.
 */
package com.eldetor.sv.newimage.models.event.params

/**
 * 充值场景
 */
enum class ChargeScene {
    RECHARGE_PAGE {
        override fun toString():String{
            return "recharge_page"
        }
    },


    MY_WALLET_DISCOUNT {
        override fun toString():String{
            return "my_wallet_discount"
        }
    },


    PURE_PAYMENT {
        override fun toString():String{
            return "pure_payment"
        }
    },


    /**
     * Its label is topup_discount, with no underscore after top.
     */
    TOP_UP_DISCOUNT{
        override fun toString():String{
            return "topup_discount"
        }
    }
}
