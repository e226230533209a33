package com.ralvavik.school.features.support.presentation

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.await
import com.ralvavik.school.navigation.PendingRouteRequest
import com.ralvavik.school.signedInFromStart
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs

/**
 * From the program's start: a student's support conversation with the agent. The
 * long-press sheet's reply, edit, react, save, forward, delete and seen info, and the search bar, each
 * read back over the API as the agent (or the forward's receiver) or on screen.
 */
class SupportConversationActionsTest : AppStartTest() {
    private val agent by lazy { OtherDevice("manager", "manager1") }
    private val student by lazy { OtherDevice("student.paid", "student2") }
    private val teacher by lazy { OtherDevice("teacher", "teacher1") }

    /** The agent's (Mark, 2) thread with Lina (5), read from the stand-in. */
    private fun thread(): List<JsonObject> = Json.parseToJsonElement(agent.get("api/SupportMessage/conversation?senderUserId=2&receiverUserId=5"))
        .jsonObject["data"]!!.jsonArray.map { it.jsonObject }
    private fun JsonObject.str(key: String) = get(key)?.jsonPrimitive?.takeIf { it.isString }?.content
    private fun idOf(text: String) = thread().last { it.str("text") == text }["messageId"]!!.jsonPrimitive.intOrNull!!

    private fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()
    private fun click(matcher: SemanticsMatcher) {
        ui.waitUntil(10_000) { ui.onAllNodes(matcher and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        ui.onAllNodes(matcher and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    }
    /** The first bubble holding [text]: a reply's bubble further down also holds it, in its quote. */
    private fun longPress(text: String) = ui.onAllNodes(hasText(text) and SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick))[0]
        .performSemanticsAction(SemanticsActions.OnLongClick)
    private fun send(text: String) {
        ui.onNode(hasTestTag("support_composer")).performTextInput(text)
        click(hasContentDescription("Send"))
        await { ui.waitForIdle(); thread().any { it.str("text") == text } }
    }

    @Test fun longPressActionsSearchAndSeenInfo() {
        // Tara already writes to Lina, so Lina has a DM chat to forward into.
        teacher.post("api/DirectMessage/Send", """{"senderUserId":3,"receiverUserId":5,"messageText":"Hello Lina"}""")
        ui.signedInFromStart("student.paid", "student2") {
            ui.waitUntil(20_000) { shows("Lina Paid") }
            PendingRouteRequest.request("support")
            click(hasContentDescription("New message"))
            click(hasText("Mark Manager"))
            ui.waitUntil(20_000) { ui.onAllNodes(hasTestTag("support_composer")).fetchSemanticsNodes().isNotEmpty() }
            send("Where is my bus card?")
            send("It was in my bag")
            val first = idOf("Where is my bus card?")

            // Reply: the next message quotes the first.
            longPress("Where is my bus card?")
            click(hasText("Reply"))
            ui.waitUntil(5_000) { shows("Reply to Lina Paid") }
            send("Still missing the card")
            assertEquals(first, thread().last()["replyToMessageId"]!!.jsonPrimitive.intOrNull)

            // Edit: the composer takes the text; sending saves it on the server.
            longPress("It was in my bag")
            click(hasText("Edit"))
            ui.waitUntil(5_000) { shows("Editing message") }
            ui.onNode(hasTestTag("support_composer")).performTextClearance()
            send("It was in my blue bag")
            assertTrue(thread().first { it.str("text") == "It was in my blue bag" }.str("editedAt") != null)

            // React: the quick reaction shows under the bubble and the agent reads it.
            longPress("Where is my bus card?")
            click(hasText("\ud83d\udc4d"))
            await { ui.waitForIdle(); agent.get("api/MessageReaction?context=support&messageIds=$first").contains("\ud83d\udc4d") }
            ui.waitUntil(5_000) { shows("\ud83d\udc4d") }

            // Save: the message is among Lina's saved ones; the sheet then offers Unsave.
            longPress("Where is my bus card?")
            click(hasText("Save"))
            await { ui.waitForIdle(); student.get("api/SavedMessage").contains("\"messageId\":$first") }
            assertTrue(student.get("api/SavedMessage").contains("\"context\":\"support\""))
            longPress("Where is my bus card?")
            click(hasText("Unsave"))
            await { ui.waitForIdle(); !student.get("api/SavedMessage").contains("\"messageId\":$first") }

            // Forward: into Lina's DM with Tara, who reads it.
            longPress("Where is my bus card?")
            click(hasText("Forward"))
            click(hasText("Tara Teacher"))
            await { ui.waitForIdle(); teacher.get("api/DirectMessage/Conversation/3/5").contains("Where is my bus card?") }
            assertTrue(teacher.get("api/DirectMessage/Conversation/3/5").contains("Where is my bus card?"))

            // Search: two hits for "card" (this test's own word: the app-start backend keeps other tests' messages), landing on the last; previous / next step between them; close.
            click(hasContentDescription("Search"))
            ui.onAllNodes(hasSetTextAction() and !hasTestTag("support_composer"))[0].performTextInput("card")
            ui.waitUntil(5_000) { shows("2 / 2") }
            val counter = ui.onNode(hasText("2 / 2")).fetchSemanticsNode().boundsInRoot
            val (prev, next) = ui.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.left >= counter.right - 1 && abs(it.boundsInRoot.center.y - counter.center.y) < 4 }
                .sortedBy { it.boundsInRoot.left }
            ui.onNode(SemanticsMatcher("previous hit") { it.id == prev.id }).performSemanticsAction(SemanticsActions.OnClick)
            ui.waitUntil(5_000) { shows("1 / 2") }
            ui.onNode(SemanticsMatcher("next hit") { it.id == next.id }).performSemanticsAction(SemanticsActions.OnClick)
            ui.waitUntil(5_000) { shows("2 / 2") }
            click(hasContentDescription("Close"))
            ui.waitUntil(5_000) { ui.onAllNodes(hasContentDescription("Search"), true).fetchSemanticsNodes().isNotEmpty() }

            // Delete for everyone: the bubble leaves the thread, and the agent's copy is marked deleted.
            longPress("It was in my blue bag")
            click(hasText("Delete for everyone"))
            ui.waitUntil(10_000) { !shows("It was in my blue bag") }
            await { thread().any { it["isDeleted"]!!.jsonPrimitive.content == "true" } }
            assertTrue(thread().any { it["isDeleted"]!!.jsonPrimitive.content == "true" })

            // Seen info: once the agent has read the thread, the reopened conversation tells when.
            agent.post("api/SupportMessage/mark-seen", """{"senderUserId":5,"receiverUserId":2}""")
            click(hasContentDescription("Back"))
            click(hasText("Mark Manager"))
            ui.waitUntil(20_000) { shows("Where is my bus card?") }
            longPress("Where is my bus card?")
            click(hasText("Seen info"))
            ui.waitUntil(10_000) { shows("Seen by Mark Manager") }
        }
    }
}
