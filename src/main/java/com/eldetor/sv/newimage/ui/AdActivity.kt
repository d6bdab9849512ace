/*
 * Shows a single banner ad. onCreate starts the Mobile Ads SDK and loads a request into the
 * layout's AdView, and the pause, resume and destroy callbacks pass on to that view.
 */
package com.eldetor.sv.newimage.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.res.IdRes
import app.res.LayoutRes
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class AdActivity : AppCompatActivity() {

    /**
     * Set in onCreate, before any of the other lifecycle methods here use it.
     */
    private lateinit var adView: AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_ad)

        MobileAds.initialize(this) {
            // Mobile Ads SDK initialized
        }
        // Throws if activity_ad has no view with this id.
        adView = findViewById<AdView>(IdRes.adView)!!
       val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)


    }

    override fun onDestroy() {
        // Releases the ad before the activity finishes tearing down.
        adView.destroy()
        super.onDestroy()
    }


    override fun onPause() {
        adView.pause()
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        adView.resume()
    }
}
