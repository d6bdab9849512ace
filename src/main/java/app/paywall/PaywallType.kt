package app.paywall

/**
 * Paywall kind reported with pay events (TPShow.paywallType).
 */
enum class PaywallType(val value: String) {
    STANDARD_PAYWALL("standard_paywall"),
    STEP_PAYWALL("step_paywall"),
    AGGREGATION_PAYWALL("aggregation_paywall");

    fun value(): String = value
    fun typeId(): String = value
}
