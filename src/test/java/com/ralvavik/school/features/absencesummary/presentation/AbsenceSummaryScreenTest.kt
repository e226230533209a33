/*
 * Drives the absence summary screen from the app's start: a second device posts a
 * principal-created excuse for student 102, and the manager signs in and requests the
 * absence_summary route. The test then expands the tree from department to class to student. One
 * tap on the student line shows the excuse's date range, and a second tap hides it again. The
 * backend is started once for the whole class by startAppBackend.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.navigation.PendingRouteRequest
import com.ralvavik.school.signedInFromStart
import com.ralvavik.school.startAppBackend
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The absence tree from the program's start: a tap on a student's line opens and closes that student's excuses. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the app-start tests, whose ApiConfig reads the stand-in's address
class AbsenceSummaryScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule val ui = createEmptyComposeRule()

    /**
     * Searches the unmerged tree (the second argument) for any node whose text contains text, so
     * text inside a merged row still counts. It returns false instead of throwing when nothing
     * matches.
     */
    private fun shown(text: String) = ui.onAllNodes(hasText(text, substring = true), true).fetchSemanticsNodes().isNotEmpty()

    @Test fun studentLineShowsExcuses() {
        OtherDevice("manager", "manager1").post("api/StudentExcuse/principal-create",
            """{"studentId":102,"startDate":"2026-01-07","endDate":"2026-01-08","excuseType":"M","reason":"Flu","isFullDay":true}""")
        ui.signedInFromStart("manager", "manager1") {
            PendingRouteRequest.request("absence_summary")
            ui.waitUntil(20_000) { shown("Secondary ·") }
            ui.onNode(hasText("Secondary ·", substring = true)).performClick()
            ui.onNode(hasText("+")).performClick()
            ui.onNode(hasText("Lina Paid ·", substring = true), true).performClick()
            ui.waitUntil(5_000) { shown("2026-01-07 → 2026-01-08") }
            ui.onNode(hasText("Lina Paid ·", substring = true), true).performClick()
            // Lets the recomposition after the second tap finish, so the absence check below sees
            // the collapsed row rather than the previous frame.
            ui.waitForIdle()
            assertFalse(shown("2026-01-07 → 2026-01-08"))
        }
    }
}
