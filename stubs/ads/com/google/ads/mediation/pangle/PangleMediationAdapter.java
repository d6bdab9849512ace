// Stand-in for com.google.ads.mediation.pangle.PangleMediationAdapter (Pangle mediation adapter
// for Google Mobile Ads): keeps the personalized-ads consent setting.
package com.google.ads.mediation.pangle;

public class PangleMediationAdapter {
    private static int paConsent = -1;

    public static void setPAConsent(int consent) {
        paConsent = consent;
    }

    public static int getPAConsent() {
        return paConsent;
    }
}
