/*
 * Calls `ApiClient.apiService` against a fresh `AppServer` started for each test and checks the
 * parsed models, OkHttp logging and paywall grouping. The server's base URL is set on the shared
 * `ApiClient` object before every test. Suspend calls run inside `runBlocking`. The grouping test
 * changes `ApiClient.deviceId`, so the original id is saved at construction and put back in
 * `tearDown`.
 */
package com.eldetor.sv.newimage

import app.net.ApiClient
import com.eldetor.sv.newimage.models.user.param.UserGroupParam
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

/** Server replies read through ApiClient and ApiService's own types. */
@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    /**
     * `ApiClient` is a shared object. Without restoring this id, later tests would send the last
     * "device-N" id.
     */
    private val deviceId = ApiClient.deviceId

    @Before
    fun setUp() {
        // `AppServer.start` returns the base URL that every `apiService` call is sent to.
        ApiClient.baseUrl = AppServer.start()
    }

    @After
    fun tearDown() {
        ApiClient.deviceId = deviceId
        AppServer.stop()
    }

    @Test
    fun repliesAreParsedIntoTheModelsTheScreensRead() = runBlocking {
        val wallet = ApiClient.apiService.getWallet()
        assertTrue(wallet.isSuccess())
        assertEquals("20", wallet.data!!.bonusBalance)

        // Play 101: 8 episodes, the first 3 free; the player offers up to the first locked one.
        val page = ApiClient.apiService.getSeriesPage("101", 1, 6, null)
        assertTrue(page.isSuccess())
        assertEquals("The Heiress Returns", page.data!!.playName)
        assertEquals(6, page.data!!.records.size)
        // 4 is the 3 free episodes plus the first locked one.
        assertEquals(4, page.data!!.allowedSize)

        val missing = ApiClient.apiService.getSeriesPage("999", 1, 6, null)
        assertEquals(false, missing.isSuccess())
    }

    @Test
    fun aBuildThatIsNotDebuggableLogsNoBodies() = runBlocking {
        val logged = mutableListOf<String>()
        // Keeps every message published to the OkHttp logger, so the test can check that no
        // response body was printed.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        val okHttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        okHttpLog.addHandler(handler)
        try {
            assertTrue(ApiClient.apiService.loginGetBalance().isSuccess())
        } finally {
            okHttpLog.removeHandler(handler)
        }
        // A logged reply body would contain `"code":200`, and the collected messages are shown if
        // one does.
        assertTrue(logged.toString(), logged.none { "\"code\":200" in it })
    }

    @Test
    fun thePaywallGroupFollowsTheDeviceIdHeader() = runBlocking {
        // The server puts each device in group A or B by the deviceId header ApiClient adds.
        val groups = (1..8).map {
            ApiClient.deviceId = "device-$it"
            ApiClient.apiService.submitUserGroup(UserGroupParam("1", "paywall")).data
        }
        assertEquals(setOf("paywall_A", "paywall_B"), groups.toSet())
    }
}
