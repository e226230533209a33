package com.ralvavik.school.features.teacherattendance.presentation

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.ralvavik.school.navigation.PendingRouteRequest
import com.ralvavik.school.placeDevice
import com.ralvavik.school.signedInFromStart
import com.ralvavik.school.startAppBackend
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * From the program's start, with the device's fix on Robolectric's LocationManager: a check-in 1.1 km from
 * the school is refused, one inside the zone is saved and shows its time, then check-out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the app-start tests, whose ApiConfig reads the stand-in's address
class CheckInFromStartTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule val ui = createEmptyComposeRule()

    private fun shown(text: String) = ui.onAllNodes(hasText(text, substring = true), true).fetchSemanticsNodes().isNotEmpty()

    @Test fun checkInIsSavedInsideTheZoneOnlyThenCheckOut() {
        ui.signedInFromStart("teacher", "teacher1") {
            placeDevice(36.2011, 44.0092)
            PendingRouteRequest.request("teacher_attendance")
            ui.waitUntil(20_000) { shown("Not checked in") }
            ui.onNode(hasText("Check in") and hasClickAction()).performClick()
            ui.waitUntil(20_000) { shown("You are outside the school zone: 1111 m from school, allowed 150 m.") }
            assertTrue(shown("Outside zone") && shown("Not checked in"))

            placeDevice(36.1911, 44.0092)
            ui.onNode(hasText("Check in") and hasClickAction()).performClick()
            ui.waitUntil(20_000) { shown("Checked in at") }
            assertTrue(shown("Inside zone ✓") && shown("0 m from school (allowed 150 m)"))

            ui.onNode(hasText("Check out") and hasClickAction()).performClick()
            ui.waitUntil(20_000) { shown("Checked out at") }
        }
    }
}
