/*
 * Drives DirectMessageScreen under Robolectric with the view model that DmRoom builds. It types
 * and sends two messages, then long-presses one to reach its actions sheet and the forward picker.
 * Each send waits on both the Compose tree and the view model's state, so the next step starts
 * only once the draft is cleared and nothing is pending. Clicks go through semantics actions
 * rather than injected touches.
 */
package com.ralvavik.school.features.directmessage.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The first commit's DM screen against the stand-in: two messages typed and sent show as bubbles; a
 * long press on one opens the actions sheet, whose Forward opens the forward picker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h860dp")
class DirectMessageScreenTest {
    /**
     * The Compose rule runs over a bare ComponentActivity; setContent supplies the whole screen,
     * so no app navigation takes part.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * use closes the StandInApp when the body returns or throws.
     */
    @Test fun sentMessagesShowAndLongPressOffersForward() = StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
        s.clearAccounts()
        val room = DmRoom(s)
        val pupil = room.pupils.first()
        // The first pupil is the conversation partner. onBack does nothing because no navigation
        // is tested here.
        rule.setContent { DirectMessageScreen(pupil.id, pupil.fullName, onBack = {}, vm = room.vm) }
        fun send(text: String) {
            // hasSetTextAction must match exactly one node, the composer field, or onNode fails.
            rule.onNode(hasSetTextAction()).performTextInput(text)
            // The send circle (no label of its own) is the bottom-right control. Semantics actions:
            // Robolectric injects no touch while the text field holds focus.
            val sendButton = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .maxBy { it.boundsInRoot.right + it.boundsInRoot.bottom }
            // The node is matched by the semantics id taken from the fetched node, so the click
            // lands on that exact control.
            rule.onNode(SemanticsMatcher("is the send button") { it.id == sendButton.id })
                .performSemanticsAction(SemanticsActions.OnClick)
            // Waits up to 10 seconds for three conditions together: the text sits on exactly one
            // node (the bubble, no longer also the field), the draft is empty, and no message is
            // pending. The next send therefore starts from an empty composer.
            rule.waitUntil(10_000) {
                rule.onAllNodes(hasText(text)).fetchSemanticsNodes().size == 1 && room.vm.state.value.draft.isEmpty() &&
                    room.vm.messages.value.value.none { it.isPending }
            }
        }
        send("Homework is on page 12")
        send("Bring a ruler")
        rule.onNodeWithText("Homework is on page 12").assertExists()
        rule.onNodeWithText("Bring a ruler").assertExists()

        // Only the bubble carries an OnLongClick action, which tells it apart from any other node
        // with the same text.
        rule.onNode(hasText("Homework is on page 12") and SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick))
            .performSemanticsAction(SemanticsActions.OnLongClick)
        // Reply being present shows that the actions sheet opened.
        rule.onNodeWithText("Reply").assertExists()
        rule.onNode(hasText("Forward") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // The picker's title is waited for rather than asserted at once, which gives it up to 5
        // seconds to appear.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Forward to…")).fetchSemanticsNodes().isNotEmpty() }
        room.close()
    }
}
