package com.eldetor.sv.newimage

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.net.ApiClient
import app.payment.OrderPayment
import app.util.TimeFormatter
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.t.TPShowDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.util.Locale

/** Rules of the shared helpers: time formats, and the settings the web checkout URL carries. */
@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {

    @Test
    fun countdownsSplitIntoHoursMinutesAndSeconds() {
        assertEquals(listOf("01", "02", "05"), TimeFormatter.splitDuration(3725))
        assertEquals(listOf("00", "01", "30"), TimeFormatter.formatCountdown(90_000))
        assertEquals(listOf("00", "00", "00"), TimeFormatter.splitDuration(-5))
        assertEquals(listOf("100", "00", "00"), TimeFormatter.splitDuration(360_000))
        assertEquals("01:02:05", TimeFormatter.format(3725))
        // Player positions are milliseconds: minutes and seconds, hours only from one hour on.
        assertEquals("01:05", TimeFormatter.format(65_000L))
        assertEquals("1:02:05", TimeFormatter.format(3_725_000L))
    }

    /**
     * What the Flutter side stored under its "flutter." keys sets the app's language at start and
     * the identity sent with requests and in the web checkout URL, whose type is the card channel's.
     */
    @Test
    fun flutterSettingsAndTheCardChannelReachTheWebCheckoutUrl() {
        val locale = Locale.getDefault()
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("flutter.language", """{"name":"Português","language":"pt","country":"BR"}""")
            .putString("flutter.token", "tok-9").putString("flutter.deviceId", "dev-9").commit()
        val app = AppHarness().start()
        try {
            assertEquals("pt", app.main.resources.configuration.locales[0].language)
            ApiClient.init(app.main)
            assertEquals("pt_BR", ApiClient.locale)

            runBlocking {
                val tpShow = ApiClient.apiService.showTpOrder(TPShowDTO(1, "US", 3)).data!!
                val card = tpShow.pmList!!.first { it.tpPlatform == 1 }
                val coins = OneTime(id = 3, price = 4.99, goodsNum = 500, goodsKey = "coins_500", goodsType = 0)
                // As the charge page pays a coin pack on the Antom web checkout.
                OrderPayment.startPayment(app.main, coins, null, null, card.payChannel, ChargeScene.RECHARGE_PAGE, "US", tpShow, card.pType) {}
            }
            val browse = generateSequence { shadowOf(app.main).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            val url = Uri.parse(browse.dataString)
            assertEquals(AppServer.lastOrderId().toString(), url.getQueryParameter("orderId"))
            assertEquals("3", url.getQueryParameter("goodsId"))
            assertEquals("1", url.getQueryParameter("type"))
            assertEquals("tok-9", url.getQueryParameter("token"))
            assertEquals("dev-9", url.getQueryParameter("deviceId"))
            assertEquals("pt_BR", url.getQueryParameter("lang"))
        } finally {
            app.stop()
            ApiClient.locale = "en_US"
            ApiClient.token = null
            ApiClient.deviceId = null
            Locale.setDefault(locale)
        }
    }
}
