/*
 * A plain Dialog whose only content is a centred white message on a rounded, translucent black
 * box. The view is built in code in onCreate, so the text given to the constructor is applied when
 * the dialog is first created.
 */
package app.nativead

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView

/**
 * Short notice shown when no rewarded ad is available; NativeAdSource dismisses it after 3 s.
 */
class NoAdDialog(context: Context, private val text: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val padding = (16 * density).toInt()
        setContentView(TextView(context).apply {
            text = this@NoAdDialog.text
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 14f
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(0xCC000000.toInt())
                cornerRadius = 10 * density
            }
        })
        // Clears the window's default background so that only the rounded box shows around its
        // corners.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
