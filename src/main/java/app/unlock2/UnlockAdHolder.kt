/*
 * Holds an UnlockAdConfig and returns it through getUnlockAdConfig.
 */
package app.unlock2

import com.eldetor.sv.newimage.models.ads.UnlockAdConfig

class UnlockAdHolder(private val unlockAdConfig: UnlockAdConfig) {

    fun getUnlockAdConfig(): UnlockAdConfig {
        return unlockAdConfig
    }
}
