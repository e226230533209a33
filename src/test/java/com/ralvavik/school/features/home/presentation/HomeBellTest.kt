package com.ralvavik.school.features.home.presentation

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.signedInFromStart
import org.junit.Test

/**
 * From the program's start: "Mark all read" in the inbox clears the Home bell's count, which the
 * bell learns from the notifications hub (AllNotificationsRead), not from reopening Home.
 */
class HomeBellTest : AppStartTest() {
    @Test fun markAllReadClearsTheHomeBell() {
        ui.signedInFromStart("teacher", "teacher1") {
            val app = ApplicationProvider.getApplicationContext<SchoolApp>()
            ui.waitUntil(20_000) { app.appForeground.isForeground.value }
            val bell = hasContentDescription("Notifications")
            // The bell's badge is the only text merged into its button.
            fun counted() = ui.onAllNodes(bell and hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty()
            ui.waitUntil(20_000) { counted() }
            ui.onNode(bell).performClick()
            val markAll = hasContentDescription("Mark all read")
            ui.waitUntil(20_000) { ui.onAllNodes(markAll).fetchSemanticsNodes().isNotEmpty() }
            ui.onNode(markAll).performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(markAll).fetchSemanticsNodes().isEmpty() }
            ui.onAllNodes(hasContentDescription("Back"))[0].performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(bell).fetchSemanticsNodes().isNotEmpty() && !counted() }
        }
    }
}
