package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.hubsUp
import com.ralvavik.school.signedInFromStart
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The group room's jobs from the program's start: the manager owns a group with Tara and works it from the
 * room's top bar, menu and members sheet; Tara reads each change back over the API on her own device.
 */
class GroupRoomScreenTest : AppStartTest() {
    private val manager by lazy { OtherDevice("manager", "manager1") }
    private val tara by lazy { OtherDevice("teacher", "teacher1") }

    /** The manager's new group with Tara and one message; its id. */
    private fun groupWithTara(name: String): String {
        val group = Regex("\"chatGroupId\":(\\d+)").find(manager.post("api/ChatGroup/Create",
            """{"name":"$name","creatorUserId":2,"schoolId":1}"""))!!.groupValues[1]
        manager.post("api/ChatGroup/AddMember", """{"chatGroupId":$group,"actingUserId":2,"newUserId":3}""")
        manager.post("api/ChatGroup/SendMessage", """{"chatGroupId":$group,"senderUserId":2,"messageText":"Pack sunscreen"}""")
        return group
    }

    private fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()
    private fun tap(text: String) { ui.waitUntil(20_000) { shows(text) }; ui.onAllNodes(hasText(text), true)[0].performClick() }
    private fun tapIcon(description: String, last: Boolean = false) {
        ui.waitUntil(10_000) { ui.onAllNodes(hasContentDescription(description), true).fetchSemanticsNodes().isNotEmpty() }
        val nodes = ui.onAllNodes(hasContentDescription(description), true)
        nodes[if (last) nodes.fetchSemanticsNodes().lastIndex else 0].performClick()
    }
    private fun type(field: String, text: String) =
        ui.onAllNodes(hasSetTextAction() and hasText(field, substring = true))[0].apply { performTextClearance(); performTextInput(text) }
    private fun until(what: () -> Boolean) = ui.waitUntil(10_000, what)

    /** Opens the group from the chat tab, once its members (and so the manager's admin rights) are loaded. */
    private fun openRoom(name: String) {
        ui.onAllNodes(hasText("Chat"), true)[0].performClick()
        tap("Groups")
        tap(name)
        until { shows("Pack sunscreen") && shows("2 members") }
    }
    private fun menu(entry: String) {
        tapIcon("More")
        tap(entry)
    }

    @Test fun ownerWorksTheRoom() {
        val group = groupWithTara("Field day")
        ui.signedInFromStart("manager", "manager1") {
            openRoom("Field day")

            // Search: the query finds the message, "1 / 1"; closing brings the title back.
            tapIcon("Search")
            type("Search in chat", "sunscreen")
            until { shows("1 / 1") }
            tapIcon("Close")
            until { shows("Field day") }

            // Emoji: the picked emoji lands in the draft.
            tapIcon("Emoji")
            tap("\uD83C\uDF89")
            until { ui.onAllNodes(hasSetTextAction() and hasText("\uD83C\uDF89"), true).fetchSemanticsNodes().isNotEmpty() }

            // Chat settings: the welcome message is saved for the group.
            menu("Chat settings")
            type("Welcome message", "Bring hats")
            tap("Save")
            until { tara.get("api/ChatSettings?context=group&entityId=$group").contains("Bring hats") }

            // Edit: the new name is what Tara's group list shows.
            menu("Edit group")
            type("Group name", "Field day 2")
            tap("Save")
            until { tara.get("api/ChatGroup/MyGroups/3").contains("Field day 2") }

            // Members sheet: Tara may post, then becomes the owner.
            menu("Members")
            tapIcon("More", last = true)
            tap("Allow posting")
            until { tara.get("api/ChatGroup/Members/$group").contains("\"role\":\"poster\"") }
            tapIcon("More", last = true)
            tap("Transfer ownership")
            tap("Transfer")
            until { Regex("\"userId\":3,[^}]*\"isOwner\":true").containsMatchIn(tara.get("api/ChatGroup/Members/$group")) }

            // Add: Lina, found by name, joins.
            tapIcon("Add members")
            type("Search people", "Lina")
            until { shows("Lina Paid") }
            tapIcon("Add members")
            until { tara.get("api/ChatGroup/Members/$group").contains("\"userId\":5") }
        }
    }

    /** The manager's rename, hand-over and Tara's own delete reach Tara's list and open room at once. */
    @Test fun membersSeeManagementLive() {
        val group = groupWithTara("Choir")
        ui.signedInFromStart("teacher", "teacher1") {
            val app = ApplicationProvider.getApplicationContext<SchoolApp>()
            ui.waitUntil(20_000) { app.appForeground.isForeground.value && app.hubsUp() }
            ui.onAllNodes(hasText("Chat"), true)[0].performClick()
            tap("Groups")
            until { shows("Choir") }
            manager.post("api/ChatGroup/Update", """{"chatGroupId":$group,"actingUserId":2,"name":"Choir 2"}""")
            until { shows("Choir 2") }
            tap("Choir 2")
            until { shows("Pack sunscreen") && shows("2 members") }
            menu("Members")
            until { shows("Leave group") && !shows("Delete group") }
            manager.post("api/ChatGroup/TransferOwnership", """{"chatGroupId":$group,"targetUserId":3}""")
            tap("Delete group") // only the owner's sheet offers it
            until { shows("Cancel") }
            val buttons = ui.onAllNodes(hasText("Delete group"), true)
            buttons[buttons.fetchSemanticsNodes().lastIndex].performClick()
            until { shows("Groups") && !shows("Choir 2") }
        }
    }

    @Test fun menuOpensTheRoomsMedia() {
        groupWithTara("Photo club")
        ui.signedInFromStart("manager", "manager1") {
            openRoom("Photo club")
            menu("Media")
            until { shows("No media yet") }
        }
    }

    @Test fun ownerDeletesTheGroup() {
        val group = groupWithTara("Old club")
        ui.signedInFromStart("manager", "manager1") {
            openRoom("Old club")
            menu("Members")
            tap("Delete group")
            until { shows("Cancel") }
            val buttons = ui.onAllNodes(hasText("Delete group"), true)
            buttons[buttons.fetchSemanticsNodes().lastIndex].performClick()
            until { !tara.get("api/ChatGroup/MyGroups/3").contains("\"chatGroupId\":$group,") }
            assertTrue(tara.get("api/ChatGroup/Members/$group").contains("Group not found"))
        }
    }
}
