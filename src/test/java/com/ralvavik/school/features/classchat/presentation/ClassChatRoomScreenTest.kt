package com.ralvavik.school.features.classchat.presentation

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.await
import com.ralvavik.school.navigation.PendingRouteRequest
import com.ralvavik.school.signedInFromStart
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs

/**
 * The class room's sheets from the program's start: the composer's emoji
 * lands in the draft; ⋮ → Schedule a message stores the draft as a scheduled message, ⋮ → Scheduled
 * messages lists it and its Cancel removes it (read back over the API); ⋮ → Gallery shows the room's media.
 */
class ClassChatRoomScreenTest : AppStartTest() {
    private fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()
    private fun click(matcher: SemanticsMatcher) {
        ui.waitUntil(10_000) { ui.onAllNodes(matcher and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        ui.onAllNodes(matcher and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** The ⋮ button (no label of its own): the control right of the room's search button. */
    private fun openMenu() {
        val search = ui.onNode(hasContentDescription("Search messages…")).fetchSemanticsNode().boundsInRoot
        val more = ui.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .first { it.boundsInRoot.left >= search.right - 1 && abs(it.boundsInRoot.top - search.top) < 8 }
        ui.onNode(SemanticsMatcher("is the menu button") { it.id == more.id }).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** The teacher's own scheduled class-8B messages, read over the API from another device. */
    private val teacher by lazy { OtherDevice("teacher", "teacher1") }
    private fun scheduled() = teacher.get("api/ScheduledMessage?context=class&targetId=2")

    @Test fun emojiScheduleScheduledListAndGallery() {
        ui.signedInFromStart("teacher", "teacher1") {
            PendingRouteRequest.request("class_chat")
            ui.waitUntil(20_000) { shows("8B - Science") }
            ui.onAllNodes(hasText("8B - Science"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Message…") }

            // Emoji: the picked emoji goes to the end of the draft.
            ui.onNode(hasSetTextAction()).performTextInput("Bring notebooks ")
            click(hasContentDescription("Emoji"))
            click(hasText("\ud83d\udc4d"))
            val draft = "Bring notebooks \ud83d\udc4d"
            ui.waitUntil(5_000) { shows(draft) }

            // Schedule a message: the sheet's button stores the draft for later.
            openMenu()
            click(hasText("Schedule a message"))
            click(hasText("Schedule message"))
            await { ui.waitForIdle(); scheduled().contains(draft) }
            assertTrue(scheduled().contains(draft))

            // Scheduled messages: the list shows it; Cancel removes it on the server.
            openMenu()
            click(hasText("Scheduled messages"))
            ui.waitUntil(10_000) { shows(draft) && ui.onAllNodes(hasContentDescription("Cancel"), true).fetchSemanticsNodes().isNotEmpty() }
            click(hasContentDescription("Cancel"))
            await { ui.waitForIdle(); !scheduled().contains(draft) }
            assertFalse(scheduled().contains(draft))

            // Gallery: the room's media sheet (the stand-in's class messages carry no files).
            openMenu()
            click(hasText("Gallery"))
            ui.waitUntil(5_000) { shows("Media") && shows("No media yet") }
        }
    }
}
