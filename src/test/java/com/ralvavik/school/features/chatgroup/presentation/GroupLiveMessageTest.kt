package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.ManifestProviders
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.hubsUp
import com.ralvavik.school.signedInFromStart
import com.ralvavik.school.startAppBackend
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 13 live, from the program's start: the manager's open group room shows a member's reply as it is sent, not at the next poll. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the app-start tests, whose ApiConfig reads the stand-in's address
class GroupLiveMessageTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule(order = 0) val providers = ManifestProviders()
    @get:Rule(order = 1) val ui = createEmptyComposeRule()

    @Test fun membersReplyShowsInTheOpenRoom() {
        // The manager, on another device, makes the group with Tara (user 3).
        val manager = token("manager", "manager1")
        val group = Regex("\"chatGroupId\":(\\d+)").find(post(manager, "api/ChatGroup/Create",
            """{"name":"Bus trip","creatorUserId":2,"schoolId":1}"""))!!.groupValues[1]
        post(manager, "api/ChatGroup/AddMember", """{"chatGroupId":$group,"actingUserId":2,"newUserId":3}""")

        ui.signedInFromStart("manager", "manager1") {
            val app = ApplicationProvider.getApplicationContext<SchoolApp>()
            ui.waitUntil(20_000) { app.appForeground.isForeground.value && app.hubsUp() }
            fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()
            ui.onAllNodes(hasText("Chat"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Groups") }
            ui.onAllNodes(hasText("Groups"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Bus trip") }
            ui.onAllNodes(hasText("Bus trip"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Message…") }

            post(token("teacher", "teacher1"), "api/ChatGroup/SendMessage",
                """{"chatGroupId":$group,"senderUserId":3,"messageText":"I can drive the second bus"}""")
            ui.waitUntil(10_000) { shows("I can drive the second bus") }
        }
    }

    private val base = System.getProperty("school.api.baseUrl")
    private val http = OkHttpClient()
    private val json = "application/json".toMediaType()

    private fun token(user: String, password: String): String {
        val login = http.newCall(Request.Builder().url(base + "api/Auth/login")
            .post("""{"username":"$user","password":"$password"}""".toRequestBody(json)).build()).execute().use { it.body.string() }
        return Regex("\"token\":\"([^\"]+)\"").find(login)!!.groupValues[1]
    }

    private fun post(token: String, path: String, body: String): String =
        http.newCall(Request.Builder().url(base + path).header("Authorization", "Bearer $token")
            .post(body.toRequestBody(json)).build()).execute().use { it.body.string() }
}
