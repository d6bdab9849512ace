// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK). testAd() is the plain test ad every load
// gives: headline, body and call to action, no images, no video.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final ResponseInfo responseInfo;
    private final MediaContent mediaContent = () -> false;
    private boolean destroyed;

    private NativeAd(String headline, String body, String callToAction, ResponseInfo responseInfo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.responseInfo = responseInfo;
    }

    public static NativeAd testAd() {
        return new NativeAd("Test Ad", "This is a test ad.", "Learn more", ResponseInfo.forTestAd());
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return new ArrayList<>();
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Only sets a flag nothing reads; the ad stays usable afterwards, unlike the SDK, which frees
     * the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
