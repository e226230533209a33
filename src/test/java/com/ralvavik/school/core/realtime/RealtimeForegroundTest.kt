package com.ralvavik.school.core.realtime

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.MainActivity
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.signedInFromStart
import org.junit.Test

/**
 * From the program's start: with the manifest's InitializationProvider, the process counts as in the
 * foreground once MainActivity shows, RealtimeManager connects its hubs, and a direct message that the manager
 * sends shows in the teacher's open room without reopening it.
 */
class RealtimeForegroundTest : AppStartTest() {
    @Test fun foregroundAppConnectsAndShowsAnIncomingMessageInTheOpenRoom() {
        ui.signedInFromStart("teacher", "teacher1") {
            val app = ApplicationProvider.getApplicationContext<SchoolApp>()
            ui.waitUntil(20_000) { app.appForeground.isForeground.value }
            fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()
            ui.onAllNodes(hasText("Chat"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Mark Manager") }
            ui.onAllNodes(hasText("Mark Manager"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Message…") }

            sendAsManager(to = 3, text = "Staff meeting at noon")
            ui.waitUntil(60_000) { shows("Staff meeting at noon") }
        }
    }

    /** The manager, signed in on another device, sends a direct message through the stand-in's REST API. */
    private fun sendAsManager(to: Int, text: String) {
        OtherDevice("manager", "manager1").post("api/DirectMessage/Send", """{"receiverUserId":$to,"messageText":"$text"}""")
    }
}
