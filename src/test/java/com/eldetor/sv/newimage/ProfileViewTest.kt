/*
 * Creates the native/ProfileView platform view for a stored guest user and checks what it shows
 * from the server, its refresh command, and what its taps do. beforeStart writes the user into the
 * Dart side's shared preferences before the app starts, and showProfile creates the view, so every
 * test begins with the profile on screen. Calls in both directions use this view's
 * ProfilePageState channel.
 */
package com.eldetor.sv.newimage

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.net.ApiClient
import com.eldetor.sv.newimage.ui.page.mine.chargePage.ChargeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** The "native/ProfileView" platform view, created and driven from the Dart side. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewTest : AppTest() {
    private val channel = "com.native_view.ProfilePageState/Methods"

    override fun beforeStart() {
        // The signed-in user as the Dart side stores it (a guest account: thirdType 3).
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("FlutterSharedPreferences", 0).edit()
            .putString("flutter.user_info", """{"userNickName":"Mia","userId":"10001","thirdType":3}""").commit()
    }

    @Before
    fun showProfile() {
        app.view("native/ProfileView", hashMapOf("lang" to "en_US", "token" to "tok-1"))
        app.settle()
    }

    /**
     * The balance the view should show: the sum of the wallet's entries, as text.
     */
    private fun balance() = AppServer.wallet().sum().toString()

    @Test
    fun profileViewShowsTheUserTheChargeCardAndTheWalletFromTheServer() {
        val text = app.shownTexts()
        listOf("Mia", "ID: 10001", "Sign in", "All dramas free", "My wallet", balance(), "English")
            .forEach { assertTrue("$it in $text", it in text) }
    }

    @Test
    fun refreshCommandAnswersTrueAndReloadsInTheNewLanguage() {
        val before = balance()
        // Changing the wallet on the server first proves that the refresh reloads the balance
        // rather than keeping the old figure.
        runBlocking { ApiClient.apiService.loginGetBalance() } // the day's login bonus changes the wallet
        assertNotEquals(before, balance())
        // The reply must be true, ApiClient.locale must switch to fr_FR, and the view must then
        // show the new balance and Français.
        val reply = app.dart.invoke(channel, "-refreshCommand", hashMapOf("lang" to "fr_FR"))
        app.settle()
        assertEquals(true, reply.value)
        assertEquals("fr_FR", ApiClient.locale)
        val text = app.shownTexts()
        assertTrue(text.toString(), balance() in text && "Français" in text)
    }

    @Test
    fun tapsTellDartAndTheChargeCardOpensChargeActivity() {
        // Drains earlier calls so that each tap's check sees only what that tap sent, and only
        // calls on this view's channel count.
        app.dart.takeInvocations()
        for ((label, method) in listOf("Earn rewards" to "gotoEarnRewards", "Sign in" to "gotoSignIn")) {
            app.tap(label)
            assertEquals(listOf(method), app.dart.takeInvocations().filter { it.channel == channel }.map { it.method })
        }
        app.tap("All dramas free")
        assertTrue(app.top.toString(), app.top is ChargeActivity)
        // The default of true means a missing isVip extra would fail this check, so the card must
        // pass false explicitly.
        assertEquals(false, app.top.intent.getBooleanExtra("isVip", true))
    }
}
