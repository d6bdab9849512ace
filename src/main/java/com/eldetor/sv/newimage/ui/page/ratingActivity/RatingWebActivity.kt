/*
 * Shows RatingActivityPage in its own activity, passing it the launching intent and the activity.
 * onCreate sets that page as the whole Compose content through renderContent.
 */
package com.eldetor.sv.newimage.ui.page.ratingActivity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.eldetor.sv.newimage.base.BaseActivity
import app.rating.RatingActivityPage

/**
 * Rating WebView 单独 Activity
 */
class RatingWebActivity : BaseActivity() {
    /**
     * Runnables posted here run on the UI thread, because the handler is bound to the main looper.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        @Composable
        fun renderContent(activity: RatingWebActivity) {
            // The intent is read each time the composable runs.
            val intent = activity.intent
            RatingActivityPage(intent, activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            renderContent(this)
        }
    }
}
