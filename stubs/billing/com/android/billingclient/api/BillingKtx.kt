// Stand-in for the billing-ktx suspend extensions of com.android.billingclient.api.BillingClient
// (Google Play Billing Library -ktx): they answer from the unpaid client at once.
package com.android.billingclient.api

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    queryProducts(params)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    acknowledge(params)

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    consume(params)
