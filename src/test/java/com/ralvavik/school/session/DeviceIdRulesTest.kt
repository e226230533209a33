package com.ralvavik.school.session

import com.ralvavik.school.session.DeviceIdRules.Plan
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DeviceIdRulesTest {
    private fun jwt(payload: String) =
        "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toByteArray()) + ".sig"

    @Test
    fun planRefreshesFirstOnlyWhenTheTokenBelongsToAnotherDevice() {
        val token = jwt("""{"did":"android-abc","exp":1900000000}""")
        assertEquals(Plan.Send, DeviceIdRules.plan(token, " android-abc ", force = false))
        assertEquals(Plan.RefreshFirst, DeviceIdRules.plan(token, "android-xyz", force = false))
        // No token, no stored id, or a forced send: sent as it is.
        assertEquals(Plan.Send, DeviceIdRules.plan("", "android-xyz", force = false))
        assertEquals(Plan.Send, DeviceIdRules.plan(token, null, force = false))
        assertEquals(Plan.Send, DeviceIdRules.plan(token, "android-xyz", force = true))
        // An impersonation token skips the device check.
        assertEquals(Plan.Send, DeviceIdRules.plan(jwt("""{"did":"x","imp":"True"}"""), "android-xyz", force = false))
        // A token whose payload can't be read has no did claim.
        assertEquals(Plan.RefreshFirst, DeviceIdRules.plan("not-a-jwt", "android-xyz", force = false))
        assertNull(DeviceIdRules.claim("did", "a.@@@.c"))
        assertEquals("1900000000", DeviceIdRules.claim("exp", token))
    }
}
