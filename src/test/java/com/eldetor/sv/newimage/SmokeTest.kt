package com.eldetor.sv.newimage

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.res.StringResources
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun pinnedIdsResolve() {
        val c = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("First 2 weeks", c.getString(StringResources.first_week, 2))
    }
}
