package com.ralvavik.school.features.main.presentation

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.MainActivity
import com.ralvavik.school.StandInApp
import com.ralvavik.school.signInThroughLogin
import com.ralvavik.school.startAppBackend
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 5, from the program's start: a signed-in teacher lands on the main shell and its tabs open their screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own, whose ApiConfig first reads the stand-in's address
class MainShellTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule val ui = createEmptyComposeRule()

    @Test fun signedInTeacherSwitchesTabs() {
        StandInApp(ApplicationProvider.getApplicationContext<Application>()).use { it.clearAccounts() }
        ActivityScenario.launch(MainActivity::class.java).use {
            ui.signInThroughLogin("teacher", "teacher1")
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Tara Teacher"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNodeWithText("Chat", useUnmergedTree = true).performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Message anyone in your school"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNodeWithText("Profile", useUnmergedTree = true).performClick()
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Details"), true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Job 6: Log out and its confirm end the session, so the app opens signed out next time. */
    @Test fun signedOutTeacherReopensSignedOut() {
        StandInApp(ApplicationProvider.getApplicationContext<Application>()).use { it.clearAccounts() }
        ActivityScenario.launch(MainActivity::class.java).use {
            ui.signInThroughLogin("teacher", "teacher1")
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
}
