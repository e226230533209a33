package com.ralvavik.school.features.main.presentation

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
}
