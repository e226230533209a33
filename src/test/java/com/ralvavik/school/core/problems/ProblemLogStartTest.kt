package com.ralvavik.school.core.problems

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.MainActivity
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.StandInApp
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.navigation.PendingRouteRequest
import com.ralvavik.school.signInThroughLogin
import com.ralvavik.school.startAppBackend
import okhttp3.Request
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 100 from the program's start: SchoolApp starts the problems log, so a refused request shows on app_problems. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the app-start tests, whose ApiConfig reads the stand-in's address
class ProblemLogStartTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule val ui = createEmptyComposeRule()

    @Test fun aRefusedRequestShowsOnTheProblemsScreen() {
        StandInApp(ApplicationProvider.getApplicationContext<Application>()).use { it.clearAccounts() }
        ActivityScenario.launch(MainActivity::class.java).use {
            ui.signInThroughLogin("teacher", "teacher1")
            val client = ApplicationProvider.getApplicationContext<SchoolApp>().okHttpClient
            client.newCall(Request.Builder().url(ApiConfig.BASE_URL + "api/NoSuchReport/42").build()).execute().close()
            PendingRouteRequest.request("app_problems")
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("The operation did not work", substring = true), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNode(hasText("Today"), true).assertExists()
        }
    }
}
