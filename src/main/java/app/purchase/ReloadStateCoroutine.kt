/*
 * Reloads goods, then refreshes pay state, in that order.
 */
package app.purchase

internal suspend fun PaymentLogic.reloadState() {
    reloadGoods()
    refreshPayState()
}
