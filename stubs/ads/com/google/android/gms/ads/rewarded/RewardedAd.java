// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads SDK). Every load succeeds with a test ad;
// show() reports shown, then dismissed, on the main looper. It never pays a reward on its own:
// only a test's call to grantRewardOnNextShowForTest(..) makes the next show earn a RewardItem.
// A granted reward with SSV custom data set is also delivered to the app server's verification
// endpoint first (SsvCallback), as the ad network's server would.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RewardItem nextReward;
    private final ResponseInfo responseInfo = ResponseInfo.forTestAd();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private ServerSideVerificationOptions serverSideVerificationOptions;
    private boolean shown;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        MAIN.post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    /** Test hook: the next shown rewarded ad earns this reward. */
    public static synchronized void grantRewardOnNextShowForTest(int amount, String type) {
        nextReward = new RewardItem() {
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String getType() {
                return type;
            }
        };
    }

    private static synchronized RewardItem takeReward() {
        RewardItem reward = nextReward;
        nextReward = null;
        return reward;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        serverSideVerificationOptions = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        MAIN.post(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (shown) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            shown = true;
            if (cb != null) cb.onAdShowedFullScreenContent();
            RewardItem reward = takeReward();
            if (reward != null) {
                String customData = serverSideVerificationOptions == null ? null : serverSideVerificationOptions.getCustomData();
                if (customData != null && !customData.isEmpty()) SsvCallback.deliver(customData);
                if (listener != null) listener.onUserEarnedReward(reward);
            }
            MAIN.post(() -> {
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
            });
        });
    }
}
