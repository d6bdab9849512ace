// Stand-in for com.google.android.gms.ads.ResponseInfo (Google Mobile Ads SDK). forTestAd() is the response of the
// stand-in's test ads (source "AdMob Network", no mediation extras).
package com.google.android.gms.ads;

import android.os.Bundle;

public final class ResponseInfo {
    private final AdapterResponseInfo loadedAdapterResponseInfo;
    private final String mediationAdapterClassName;
    /**
     * Always empty here, whereas the SDK fills it from the served ad's response.
     */
    private final Bundle responseExtras = new Bundle();

    private ResponseInfo(AdapterResponseInfo loadedAdapterResponseInfo, String mediationAdapterClassName) {
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public static ResponseInfo forTestAd() {
        return new ResponseInfo(
                new AdapterResponseInfo("AdMob Network", "test", "AdMob (default)", "test"),
                "com.google.ads.mediation.admob.AdMobAdapter");
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public Bundle getResponseExtras() {
        return responseExtras;
    }
}
