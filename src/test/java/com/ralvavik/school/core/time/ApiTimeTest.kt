/*
 * Checks parseApiInstant. A Z suffix, an explicit offset and a zoneless stamp read as UTC all give
 * the same instant. Surrounding spaces are trimmed and seven fraction digits are kept, so .1234567
 * is 123,456,700 ns. Null, blank or unreadable text and month 13 give null.
 */
package com.ralvavik.school.core.time

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ApiTimeTest {
    @Test fun readsUtcOffsetAndZonelessTimestampsAsTheSameInstant() {
        val t = Instant.parse("2026-03-01T08:30:00Z")
        assertEquals(t, parseApiInstant("2026-03-01T08:30:00Z"))
        assertEquals(t, parseApiInstant("2026-03-01T11:30:00+03:00"))
        // The server writes UTC without a zone, with up to 7 fraction digits.
        assertEquals(t, parseApiInstant("2026-03-01T08:30:00"))
        assertEquals(t.plusNanos(123_456_700), parseApiInstant(" 2026-03-01T08:30:00.1234567 "))
    }

    @Test fun missingOrUnreadableTimestampsGiveNull() {
        assertNull(parseApiInstant(null))
        assertNull(parseApiInstant(""))
        assertNull(parseApiInstant("   "))
        assertNull(parseApiInstant("yesterday"))
        assertNull(parseApiInstant("2026-13-01T00:00:00"))
    }
}
