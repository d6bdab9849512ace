/*
 * Shows a Compose native-ad list titled by the "extra_title" intent extra, or "Native Ads" when it
 * is absent; the back action closes the activity.
 */
package com.eldetor.sv.newimage.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import nativead.list.NativeAdListScreen

class NativeAdListActivity : ComponentActivity() {
    companion object {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val title = intent.getStringExtra("extra_title") ?: "Native Ads"
        
        setContent {
            NativeAdListScreen(
                title = title,
                onBackClick = {
                    finish()
                }
            )
        }
    }
}
