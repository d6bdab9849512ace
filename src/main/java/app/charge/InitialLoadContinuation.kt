/*
 * Loads the goods list first, then the wallet, one suspending call after the other.
 */
package app.charge

internal suspend fun ChargePageLogic.loadInitial() {
    callLoadGoods()
    callLoadWallet()
}
