package com.ralvavik.school.features.problems

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 100: problems are grouped under Today, Yesterday or their date, also across a new year. */
class ProblemDayTest {
    private fun at(y: Int, m: Int, d: Int, h: Int = 12) =
        Calendar.getInstance().apply { clear(); set(y, m - 1, d, h, 0) }.timeInMillis

    @Test fun daysAreNamedRelativeToNow() {
        val now = at(2027, 1, 1, 9)
        assertEquals("Today", problemDay(at(2027, 1, 1, 0), now, "Today", "Yesterday"))
        assertEquals("Yesterday", problemDay(at(2026, 12, 31, 23), now, "Today", "Yesterday"))
        assertTrue(problemDay(at(2026, 12, 30), now, "Today", "Yesterday").contains("30"))
    }
}
