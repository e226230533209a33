package com.ralvavik.school.features.support.presentation

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.await
import com.ralvavik.school.navigation.PendingRouteRequest
import com.ralvavik.school.signedInFromStart
import org.junit.Assert.assertEquals
import org.junit.Test

/** From the program's start: a student picks the support agent and writes twice; the agent's thread holds both, and the list shows it. */
class SupportConversationTest : AppStartTest() {
    @Test fun studentsSecondMessageReachesTheAgent() {
        ui.signedInFromStart("student.paid", "student2") {
            fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()
            ui.waitUntil(20_000) { shows("Lina Paid") }
            PendingRouteRequest.request("support")
            ui.waitUntil(20_000) { ui.onAllNodes(hasContentDescription("New message"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onAllNodes(hasContentDescription("New message"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Mark Manager") }
            ui.onAllNodes(hasText("Mark Manager"), true)[0].performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasTestTag("support_composer")).fetchSemanticsNodes().isNotEmpty() }
            val sent = listOf("My bus was late", "It came at 8:10")
            for (text in sent) {
                ui.onNode(hasTestTag("support_composer")).performTextInput(text)
                ui.onAllNodes(hasContentDescription("Send"))[0].performClick()
                ui.waitUntil(10_000) { shows(text) }
            }
            // Robolectric runs the main looper only when the test idles it, as a device always does.
            await { ui.waitForIdle(); agentThread().takeLast(2) == sent }
            assertEquals(sent, agentThread().takeLast(2))
            // Back on the list, the conversation just begun shows without reopening Support.
            ui.onAllNodes(hasContentDescription("Back"), true)[0].performClick()
            ui.waitUntil(10_000) { ui.onAllNodes(hasTestTag("support_composer")).fetchSemanticsNodes().isEmpty() && shows(sent.last()) }
        }
    }

    /**
     * The agent's reply to the student's question shows the question quoted in its bubble on the
     * student's screen, and it comes live into the open conversation.
     */
    @Test fun agentsReplyShowsItsQuote() {
        val student = OtherDevice("student.paid", "student2")
        val asked = Regex("\"messageId\":(\\d+)").find(student.post("api/SupportMessage", """{"receiverUserId":2,"text":"Is the library open?"}"""))!!.groupValues[1]
        ui.signedInFromStart("student.paid", "student2") {
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Lina Paid"), true).fetchSemanticsNodes().isNotEmpty() }
            PendingRouteRequest.request("support")
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Mark Manager")).fetchSemanticsNodes().isNotEmpty() }
            ui.onAllNodes(hasText("Mark Manager"))[0].performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Is the library open?")).fetchSemanticsNodes().isNotEmpty() }
            agent.post("api/SupportMessage", """{"receiverUserId":5,"text":"Until five today","replyToMessageId":$asked}""")
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Until five today") and hasText("Is the library open?")).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    private val agent by lazy { OtherDevice("manager", "manager1") }

    /** The agent (the manager), signed in elsewhere, reads the thread with student 5 from the stand-in. */
    private fun agentThread(): List<String> {
        val thread = agent.get("api/SupportMessage/conversation?senderUserId=2&receiverUserId=5")
        return Regex("\"text\":\"([^\"]*)\"").findAll(thread).map { it.groupValues[1] }.toList()
    }
}
