package com.ralvavik.school.features.main.presentation

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.ralvavik.school.MainActivity
import com.ralvavik.school.signedInFromStart
import com.ralvavik.school.startAppBackend
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** From the program's start: a signed-in teacher lands on the main shell and its tabs open their screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own, whose ApiConfig first reads the stand-in's address
class MainShellTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule val ui = createEmptyComposeRule()

    @Test fun signedInTeacherSwitchesTabs() {
        ui.signedInFromStart("teacher", "teacher1") {
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Tara Teacher"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNodeWithText("Chat", useUnmergedTree = true).performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Message anyone in your school"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNodeWithText("Profile", useUnmergedTree = true).performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Details"), true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Log out and its confirm end the session, so the app opens signed out next time. */
    @Test fun signedOutTeacherReopensSignedOut() {
        ui.signedInFromStart("teacher", "teacher1") {
            ui.onNodeWithText("Profile", useUnmergedTree = true).performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Log out"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNode(hasText("Log out") and hasClickAction()).performScrollTo().performClick()
            ui.onNode(hasText("Log out") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Username"), true).fetchSemanticsNodes().isNotEmpty() }
        }
        // The account stays saved, so the app opens on its account picker.
        ActivityScenario.launch(MainActivity::class.java).use {
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Switch account"), true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** A ring in the feed's stories rail opens the viewer on that author's story. */
    @Test fun storyRingOpensTheViewer() {
        ui.signedInFromStart("manager", "manager1") {
            ui.onNodeWithText("Social", useUnmergedTree = true).performClick()
            val ring = hasText("T") and hasClickAction() // Tara Teacher's ring, before the posts
            ui.waitUntil(20_000) { ui.onAllNodes(ring).fetchSemanticsNodes().isNotEmpty() }
            // The viewer closes by itself once its 6 s image story has run, so the test clock is held.
            ui.mainClock.autoAdvance = false
            ui.onAllNodes(ring).onFirst().performClick()
            ui.waitForIdle()
            ui.mainClock.advanceTimeBy(1_000)
            ui.waitForIdle()
            assertTrue(ui.onAllNodes(hasText("First snow"), true).fetchSemanticsNodes().isNotEmpty())
        }
    }
}
