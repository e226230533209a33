/*
 * Checks the bubble path of a chat notification from end to end against the running app. The test
 * clears saved accounts, launches MainActivity and signs in, then posts one direct-message
 * notification through the activity's own ChatNotifications. It reads that notification back from
 * NotificationManager, unwraps the bubble's PendingIntent and checks its target, data and manifest
 * flags. Last, it launches BubbleActivity with that same intent and waits for the chat to render.
 */
package com.ralvavik.school.core.notifications

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.pm.ActivityInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.BubbleActivity
import com.ralvavik.school.MainActivity
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.signInThroughLogin
import com.ralvavik.school.startAppBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A chat notification carries bubble metadata whose intent opens that chat alone in BubbleActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the app-start tests, whose ApiConfig reads the stand-in's address
class ChatBubbleTest {
    companion object {
        /**
         * startAppBackend starts a server only when school.api.baseUrl is unset, so every test
         * class in the JVM reuses one backend.
         */
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    /**
     * The empty rule launches no activity itself; ActivityScenario does that, and the rule only
     * finds nodes and waits.
     */
    @get:Rule val ui = createEmptyComposeRule()

    @Test fun chatNotificationBubbleOpensTheChatInBubbleActivity() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Without cleared accounts a session left by an earlier test would skip the login screen
        // that signInThroughLogin waits for.
        StandInApp(app).use { it.clearAccounts() }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Type "dm" and id 2 must match the "chat_dm:2" data asserted below, and its
        // notificationId selects the posted notification.
        val manager = DeepLink("dm", 2, "Mark Manager")
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            ui.signInThroughLogin("teacher", "teacher1")
            main.onActivity { it.chatNotifications.show(manager, "Mark Manager", "Are you free?", null, null, 1_000L, 9) }
        }
        // This runs after the scenario is closed, so the notification must outlive MainActivity;
        // single fails if none or several share the id.
        val posted = app.getSystemService(NotificationManager::class.java)!!.activeNotifications
            .single { it.id == manager.notificationId }.notification
        // savedIntent is the Intent wrapped in the PendingIntent, so its target can be checked
        // without sending it.
        val bubble = shadowOf(posted.bubbleMetadata!!.intent).savedIntent
        assertEquals(BubbleActivity::class.java.name, bubble.component!!.className)
        assertEquals("ralvavik://bubble/chat_dm:2", bubble.dataString)
        // Android requires a bubble's activity to allow embedding and to use documentLaunchMode
        // "always"; these read MainActivity-independent manifest values.
        val info = app.packageManager.getActivityInfo(bubble.component!!, 0)
        assertTrue(info.flags and ActivityInfo.FLAG_ALLOW_EMBEDDED != 0)
        assertEquals(ActivityInfo.DOCUMENT_LAUNCH_ALWAYS, info.documentLaunchMode)

        ActivityScenario.launch<BubbleActivity>(bubble).use {
            // The first wait looks for the composer hint and the second for the chat partner's
            // name, each failing after 20 s.
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Message…"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Mark Manager"), true).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
