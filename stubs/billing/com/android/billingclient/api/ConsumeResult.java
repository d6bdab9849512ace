// Stand-in for com.android.billingclient.api.ConsumeResult (Google Play Billing Library) (-ktx): the result of consumePurchase.
package com.android.billingclient.api;

public final class ConsumeResult {
    private final BillingResult billingResult;
    private final String purchaseToken;

    ConsumeResult(BillingResult billingResult, String purchaseToken) {
        this.billingResult = billingResult;
        this.purchaseToken = purchaseToken;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
