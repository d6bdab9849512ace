// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library). Billing is unavailable
// on this device: startConnection reports BILLING_UNAVAILABLE, queries find no products and no
// purchases, launchBillingFlow returns BILLING_UNAVAILABLE. The billing configuration still names the
// store country, the device's (Play tells it where no payment can be made). Only a test's own call
// (reportPurchaseForTest) makes it report a purchase to the PurchasesUpdatedListener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static volatile BillingClient lastBuilt;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public void startConnection(BillingClientStateListener listener) {
        MAIN.post(() -> listener.onBillingSetupFinished(unavailable()));
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        // The device's region, which the app's own language setting (Locale.setDefault) leaves as it is.
        BillingConfig config = new BillingConfig(Resources.getSystem().getConfiguration().getLocales().get(0).getCountry());
        MAIN.post(() -> listener.onBillingConfigResponse(new BillingResult(BillingResponseCode.OK, ""), config));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        MAIN.post(() -> listener.onQueryPurchasesResponse(unavailable(), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return unavailable();
    }

    // used by the -ktx extensions (BillingKtx.kt)
    ProductDetailsResult queryProducts(QueryProductDetailsParams params) {
        return new ProductDetailsResult(unavailable(), new ArrayList<>());
    }

    BillingResult acknowledge(AcknowledgePurchaseParams params) {
        return unavailable();
    }

    ConsumeResult consume(ConsumeParams params) {
        return new ConsumeResult(unavailable(), null);
    }

    /** Test hook: reports the purchases to the listener of the last built client, as Play would after a purchase. */
    public static void reportPurchaseForTest(Purchase... purchases) {
        BillingClient client = lastBuilt;
        if (client == null || client.listener == null) return;
        MAIN.post(() -> client.listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(Arrays.asList(purchases))));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            lastBuilt = client;
            return client;
        }
    }
}
