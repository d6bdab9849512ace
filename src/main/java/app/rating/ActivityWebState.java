/*
 * Holds the state of one web screen built from an Intent: a page address and two optional
 * identifiers read from extras, an observable integer that starts at 0, and a WebView plus a
 * ValueCallback for a Uri array, both null until their setters run.
 */
package app.rating;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

public final class ActivityWebState {
    public final String activityUrl;
    public final String activityId;
    public final String activityName;
    /**
     * This is Compose snapshot state, so composables that read it are updated when it is written.
     */
    public final MutableIntState progressState = SnapshotIntStateKt.mutableIntStateOf(0);
    public ValueCallback<Uri[]> filePathCallback;
    public WebView webView;

    public ActivityWebState(@Nullable Intent intent) {
        String it = intent != null ? intent.getStringExtra("activityUrl") : null;
        // A null intent and a missing activityUrl extra both lead to the fixed default address, so
        // activityUrl is never null. activityId and activityName get no default and stay null in
        // those cases.
        this.activityUrl = it == null ? "https://www.app.example/activity/score" : it;
        this.activityId = intent != null ? intent.getStringExtra("activityId") : null;
        this.activityName = intent != null ? intent.getStringExtra("activityName") : null;
    }

    public final String getActivityUrl() {
        return this.activityUrl;
    }

    public final String getActivityId() {
        return this.activityId;
    }

    public final String getActivityName() {
        return this.activityName;
    }

    public final MutableIntState getProgressState() {
        return this.progressState;
    }

    public final WebView getWebView() {
        return this.webView;
    }

    public final void setWebView(WebView webView) {
        this.webView = webView;
    }

    public final ValueCallback<Uri[]> getFilePathCallback() {
        return this.filePathCallback;
    }

    public final void setFilePathCallback(ValueCallback<Uri[]> valueCallback) {
        this.filePathCallback = valueCallback;
    }
}
