/*
 * Opens a start page chosen by the launching intent inside a Compose navigation host. onCreate
 * reads the "page_raw" extra into a route, then renderContent passes that route, the activity and
 * its intent to AppNavHost.
 */
package com.eldetor.sv.newimage.ui.page.mine.chargePage

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import com.eldetor.sv.newimage.base.BaseActivity
import db.AppNavHost
import db.DefaultPages

class ChargeActivity : BaseActivity() {

    companion object {
        @Composable
        fun renderContent(activity: ChargeActivity, route: String, ) {
            LocalConfiguration.current.layoutDirection
            // The activity is passed both as the context and as the activity, and its intent goes
            // along as well.
            AppNavHost(route = route, context = activity, activity = activity, intent = activity.intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isVip = intent.getBooleanExtra("isVip", false)
        val pageRaw = intent.getStringExtra("page_raw")
        // When there is no "page_raw" extra, getStringExtra returns null and the route falls back
        // to the main page route.
        val route = pageRaw ?: DefaultPages.Main.route

        // The route is worked out once here, so later intents delivered to this activity do not
        // change it.
        setContent {
            //渲染框架页面

            renderContent(this, route)
        }
    }

}
