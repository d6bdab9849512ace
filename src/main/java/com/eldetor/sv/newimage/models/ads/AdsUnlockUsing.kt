/*
 * Tracks how many ad unlocks have been used against a limit.
 */
package com.eldetor.sv.newimage.models.ads

import com.google.gson.annotations.SerializedName

data class AdsUnlockUsing (
    @SerializedName("limitNum")
    var limitNum: Long=0,

    @SerializedName("unlockedNum")
    var unlockedNum: Long=0
) {
    /**
     * For example, 3 used of 5 gives "3/5".
     */
    fun limits() : String{
       return "$unlockedNum/$limitNum"
    }

    /**
     * Integer division floors the result, so 3/5 gives 0, 5/5 gives 1 and 12/5 gives 2; a zero on
     * either side returns 0 and avoids division by zero.
     */
    fun limitsUsed() : Int{
        if (unlockedNum == 0L || limitNum == 0L) return 0
        return (unlockedNum / limitNum).toInt()
    }


}
