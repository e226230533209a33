package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.hubsUp
import com.ralvavik.school.signedInFromStart
import org.junit.Test

/** Job 13 live, from the program's start: the manager's open group room shows a member's reply as it is sent, not at the next poll. */
class GroupLiveMessageTest : AppStartTest() {
    @Test fun membersReplyShowsInTheOpenRoom() {
        // The manager, on another device, makes the group with Tara (user 3).
        val manager = OtherDevice("manager", "manager1")
        val group = Regex("\"chatGroupId\":(\\d+)").find(manager.post("api/ChatGroup/Create",
            """{"name":"Bus trip","creatorUserId":2,"schoolId":1}"""))!!.groupValues[1]
        manager.post("api/ChatGroup/AddMember", """{"chatGroupId":$group,"actingUserId":2,"newUserId":3}""")

        ui.signedInFromStart("manager", "manager1") {
            val app = ApplicationProvider.getApplicationContext<SchoolApp>()
            ui.waitUntil(20_000) { app.appForeground.isForeground.value && app.hubsUp() }
            fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()
            ui.onAllNodes(hasText("Chat"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Groups") }
            ui.onAllNodes(hasText("Groups"), true)[0].performClick()
            // The group has no message yet, so it is the inbox's last row: below the screen's edge when earlier tests
            // left the manager other groups on the app-start backend. Scroll the group list to it, as a user would.
            ui.waitUntil(20_000) {
                runCatching { ui.onAllNodes(hasScrollToNodeAction() and hasAnyDescendant(hasText("members", substring = true)), true).onLast()
                    .performScrollToNode(hasText("Bus trip")) }.isSuccess // the innermost: the pager holds the list
            }
            ui.onAllNodes(hasText("Bus trip"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Message…") }

            OtherDevice("teacher", "teacher1").post("api/ChatGroup/SendMessage",
                """{"chatGroupId":$group,"senderUserId":3,"messageText":"I can drive the second bus"}""")
            ui.waitUntil(10_000) { shows("I can drive the second bus") }
        }
    }

}
