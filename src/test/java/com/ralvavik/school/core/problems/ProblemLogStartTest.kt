package com.ralvavik.school.core.problems

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.navigation.PendingRouteRequest
import com.ralvavik.school.signedInFromStart
import com.ralvavik.school.startAppBackend
import okhttp3.Request
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** From the program's start: SchoolApp starts the problems log, so a refused request shows on app_problems. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the app-start tests, whose ApiConfig reads the stand-in's address
class ProblemLogStartTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule val ui = createEmptyComposeRule()

    @Test fun aRefusedRequestShowsOnTheProblemsScreen() {
        // ProblemLog is one object for the whole test JVM (a process of its own on a device): have it read this
        // start's empty file, so an earlier test's unsent network problem can't take in this one.
        ProblemLog::class.java.getDeclaredField("loaded").apply { isAccessible = true }.setBoolean(null, false)
        ui.signedInFromStart("teacher", "teacher1") {
            val client = ApplicationProvider.getApplicationContext<SchoolApp>().okHttpClient
            client.newCall(Request.Builder().url(ApiConfig.BASE_URL + "api/NoSuchReport/42").build()).execute().close()
            PendingRouteRequest.request("app_problems")
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("The operation did not work", substring = true), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNode(hasText("Today"), true).assertExists()
        }
    }
}
