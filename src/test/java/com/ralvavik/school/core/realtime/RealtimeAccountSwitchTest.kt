/*
 * Starts the app signed in as the manager and waits until it is in the foreground with its hubs
 * up. It then adds the teacher through Switch account and the login screen. Success is judged from
 * outside: another device, signed in as the director, polls the presence API until user 3 reads as
 * online.
 */
package com.ralvavik.school.core.realtime

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.hubsUp
import com.ralvavik.school.signInThroughLogin
import com.ralvavik.school.signedInFromStart
import org.junit.Test

/** From the program's start: a sign-in over the manager (Switch account → Add another account) moves the hubs to the teacher. */
class RealtimeAccountSwitchTest : AppStartTest() {
    @Test fun hubsReconnectAsTheNewUser() {
        ui.signedInFromStart("manager", "manager1") {
            val app = ApplicationProvider.getApplicationContext<SchoolApp>()
            // Switching only once the hubs are up makes the test cover a reconnect as the new user
            // rather than a first connect.
            ui.waitUntil(20_000) { app.appForeground.isForeground.value && app.hubsUp() }
            ui.onNode(hasContentDescription("Switch account")).performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Add another account"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNode(hasText("Add another account") and hasClickAction()).performClick()
            ui.signInThroughLogin("teacher", "teacher1")
            val director = OtherDevice("director", "director1")
            ui.waitUntil(20_000) { "\"online\":true" in director.get("api/Presence?userIds=3") }
        }
    }
}
