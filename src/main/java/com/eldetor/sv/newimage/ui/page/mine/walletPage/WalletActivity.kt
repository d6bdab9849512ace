/*
 * Shows a navigation-host page whose start route comes from the launching intent. onCreate reads
 * the route and hands it to renderContent, which builds AppNavHost with this activity and its
 * intent.
 */
package com.eldetor.sv.newimage.ui.page.mine.walletPage

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.eldetor.sv.newimage.base.BaseActivity
import db.AppNavHost
import db.DefaultPages

class WalletActivity : BaseActivity() {

    companion object {
        @Composable
        fun renderContent(activity: WalletActivity, route: String,) {
            AppNavHost(route = route, context = activity, activity = activity,intent = activity.intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pageRaw = intent.getStringExtra("page_raw")
        // When the "page_raw" extra is absent, the main page route is used.
        val route = pageRaw ?: DefaultPages.Main.route

        setContent {
            //渲染框架页面
           renderContent(this, route)
        }
    }

}
