/*
 * Reloads the goods list and then the wallet in sequence, the same steps as the initial load.
 */
package app.charge

internal suspend fun ChargePageLogic.reload() {
    callLoadGoods()
    callLoadWallet()
}
