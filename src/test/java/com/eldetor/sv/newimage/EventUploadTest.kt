package com.eldetor.sv.newimage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** `event` on com.example/native-events: stored in Room, uploaded by the report timer in batches. */
@RunWith(RobolectricTestRunner::class)
class EventUploadTest : AppTest() {
    private fun event(name: String) {
        val reply = app.call("com.example/native-events", "event", mapOf("eventName" to name, "properties" to """{"page":"home"}"""))
        assertEquals(true, reply.value)
    }

    /** The batch entries the server got under [name]. */
    private fun received(name: String) =
        AppServer.events().filter { it.get("source").asString == "batch" && it.get("eventName").asString == name }

    private fun awaitBatch(name: String) {
        var waited = 0
        while (received(name).isEmpty() && waited++ < 15) app.settle(1000)
    }

    @Test
    fun eventsGoUpOnceInABatchAndAFailedUploadIsSentLater() {
        event("upload_a")
        awaitBatch("upload_a")
        assertEquals("""{"page":"home"}""", received("upload_a").single().get("properties").asString)

        // The server is down for at least one timer run: the event stays stored.
        AppServer.stop()
        event("upload_b")
        app.settle(11000)
        // A fresh server: only what was not uploaded before arrives, once.
        AppServer.start()
        awaitBatch("upload_b")
        app.settle(6000)
        assertEquals(1, received("upload_b").size)
        assertEquals(0, received("upload_a").size)
    }
}
