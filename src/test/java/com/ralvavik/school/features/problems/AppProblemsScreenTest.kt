package com.ralvavik.school.features.problems

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.problems.ProblemLog
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 100: a request the server refuses is kept on the device and listed under Today. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppProblemsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn by lazy { StandInApp(rule.activity.application) }

    @After fun stop() = standIn.close()

    @Test fun aRefusedRequestIsListedUnderToday() {
        ProblemLog.init(rule.activity.application)
        runBlocking { standIn.signIn("manager", "manager1") }
        val path = "/api/Certificate/by-external/X404"
        standIn.okHttp.newCall(Request.Builder().url(standIn.backend.baseUrl + path.drop(1)).build()).execute().close()
        rule.setContent { AppProblemsScreen(onBack = {}) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText(path, substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Today").assertExists()
        rule.onNodeWithText("network · $path · 404", substring = true).assertExists()
        rule.onNodeWithText("The operation did not work", substring = true).assertExists()
    }
}
