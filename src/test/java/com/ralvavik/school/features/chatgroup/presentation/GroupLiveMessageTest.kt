package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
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
import org.junit.Assert.assertFalse
import org.junit.Test

/** Live, from the program's start: the manager's open group room shows a member's reply as it is sent, not at the next poll. */
class GroupLiveMessageTest : AppStartTest() {
    private fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()

    /** The manager's new group with Tara (user 3), made on another device; its id. */
    private fun groupWithTara(name: String): String {
        val manager = OtherDevice("manager", "manager1")
        val group = Regex("\"chatGroupId\":(\\d+)").find(manager.post("api/ChatGroup/Create",
            """{"name":"$name","creatorUserId":2,"schoolId":1}"""))!!.groupValues[1]
        manager.post("api/ChatGroup/AddMember", """{"chatGroupId":$group,"actingUserId":2,"newUserId":3}""")
        return group
    }

    /** With the hubs up, opens the group [name] from the chat tab's Groups list. */
    private fun openRoom(name: String) {
        val app = ApplicationProvider.getApplicationContext<SchoolApp>()
        ui.waitUntil(20_000) { app.appForeground.isForeground.value && app.hubsUp() }
        ui.onAllNodes(hasText("Chat"), true)[0].performClick()
        ui.waitUntil(20_000) { shows("Groups") }
        ui.onAllNodes(hasText("Groups"), true)[0].performClick()
        // A group with no message yet is the inbox's last row: below the screen's edge when earlier tests
        // left the manager other groups on the app-start backend. Scroll the group list to it, as a user would.
        ui.waitUntil(20_000) {
            runCatching { ui.onAllNodes(hasScrollToNodeAction() and hasAnyDescendant(hasText("members", substring = true)), true).onLast()
                .performScrollToNode(hasText(name)) }.isSuccess // the innermost: the pager holds the list
        }
        ui.onAllNodes(hasText(name), true)[0].performClick()
        ui.waitUntil(20_000) { shows("Message…") }
    }

    @Test fun membersReplyShowsInTheOpenRoom() {
        val group = groupWithTara("Bus trip")
        ui.signedInFromStart("manager", "manager1") {
            openRoom("Bus trip")
            OtherDevice("teacher", "teacher1").post("api/ChatGroup/SendMessage",
                """{"chatGroupId":$group,"senderUserId":3,"messageText":"I can drive the second bus"}""")
            ui.waitUntil(10_000) { shows("I can drive the second bus") }
        }
    }

    /** Tara reads the group; the manager's open room shows his message read at once (GroupRead), not at the next poll. */
    @Test fun membersReadShowsInTheOpenRoom() {
        val group = groupWithTara("Bake sale")
        OtherDevice("manager", "manager1").post("api/ChatGroup/SendMessage", """{"chatGroupId":$group,"senderUserId":2,"messageText":"Bring cakes"}""")
        fun read() = ui.onAllNodes(hasContentDescription("Read"), true).fetchSemanticsNodes().isNotEmpty()
        ui.signedInFromStart("manager", "manager1") {
            openRoom("Bake sale")
            ui.waitUntil(20_000) { shows("Bring cakes") && shows("2 members") }
            assertFalse(read())
            OtherDevice("teacher", "teacher1").post("api/ChatGroup/MarkRead", """{"chatGroupId":$group,"meUserId":3}""")
            ui.waitUntil(10_000) { read() }
        }
    }
}
