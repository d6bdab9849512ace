/*
 * Sends MainActivity's small method-channel calls on com.example/native as the Dart side would,
 * and checks both the reply and its effect. The effects covered are a kept session id, a shown
 * toast, an event on the server, error replies, answers from the consent state, and false for
 * unknown methods. call fixes the channel name, and assertSuccess requires a "success" status as
 * well as the expected value.
 */
package com.eldetor.sv.newimage

import app.net.ApiClient
import io.flutter.embedding.engine.dart.DartMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.AppServer

/** The small host calls on `com.example/native`, each sent from the Dart side. */
@RunWith(RobolectricTestRunner::class)
class MainActivityHostCallsTest : AppTest() {
    private fun call(method: String, arguments: Any? = null) = app.call("com.example/native", method, arguments)

    private fun assertSuccess(expected: Any?, reply: DartMessenger.Reply) {
        assertEquals("success", reply.status)
        assertEquals(expected, reply.value)
    }

    @Test
    fun sessionIdIsKeptForTheRequestsAndThePlayer() {
        // A single call must set the session id in both MainActivity and ApiClient.
        assertSuccess(null, call("SessionId", mapOf("sessionId" to "s-42")))
        assertEquals("s-42", MainActivity.getSessionId())
        assertEquals("s-42", ApiClient.sessionId)
    }

    @Test
    fun showAndroidNativeToastShowsTheText() {
        assertSuccess(null, call("showAndroidNativeToast", "Saved to My List"))
        assertEquals("Saved to My List", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pushTokenAndDeviceIdAnswerTrue() {
        assertSuccess(true, call("pushToken", "token-1"))
        assertSuccess(true, call("DeviceId", "device-1"))
    }

    @Test
    fun pushArriveReportsTheEventToTheServer() {
        assertSuccess(true, call("push_arrive", mapOf("type" to 2, "param" to mapOf("msgId" to "m-7"))))
        var waited = 0
        // The event reaches the server asynchronously, so this settles for one second at a time,
        // at most five times, until a push_arrive event appears.
        while (AppServer.events().none { it.get("eventName").asString == "push_arrive" } && waited++ < 5) app.settle(1000)
        val event = AppServer.events().lastOrNull { it.get("eventName").asString == "push_arrive" }
        assertNotNull("the server got no push_arrive event", event)
        val properties = event!!.get("properties").asString
        // The properties field is a JSON string. The call's msgId comes through unchanged, and its
        // type appears as push_type.
        assertTrue(properties, properties.contains("\"msgId\":\"m-7\"") && properties.contains("\"push_type\":2"))
    }

    @Test
    fun openNativePageWithAnEmptyPlayIdAndGotoVipWithoutArgumentsAnswerOnceWithAnError() {
        val noPlay = call("openNativePage", mapOf("playId" to "", "seriesId" to "101001", "lang" to "en_US"))
        // Error replies print as "error CODE message". An empty playId is refused before any page
        // opens, and gotoVip without an arguments map fails to parse; MainActivity stays on top
        // afterwards.
        assertEquals("error INVALID_PLAYID playId cannot be empty", noPlay.toString())
        assertEquals("error PARSE_ERROR Parameters map is null", call("gotoVip").toString())
        assertTrue(app.top.toString(), app.top is MainActivity)
    }

    @Test
    fun showAdsConfirmAnswersFalseWhenNoPrivacyFormIsRequired() {
        // The consent stand-in answers INVALID_OPERATION (3): outside the consent regions.
        assertSuccess(false, call("showAdsConfirm"))
    }

    @Test
    fun canShowAdsAndIsPrivacyOptionsRequiredAnswerFromTheConsentState() {
        // Both answers come from the current consent state: ads may be shown and no privacy
        // options are required.
        assertSuccess(true, call("canShowAds"))
        assertSuccess(false, call("isPrivacyOptionsRequired"))
    }

    @Test
    fun anyOtherMethodAnswersFalse() {
        // Any method name the host does not handle still gets a success reply, with the value
        // false.
        assertSuccess(false, call("noSuchMethod", mapOf("a" to 1)))
    }
}
