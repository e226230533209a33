/*
 * Covers sharing text from another app into a chat. The first test builds the ACTION_SEND intent
 * that a share shortcut would carry and resolves it through the package manager. It launches the
 * resolved activity and signs in, then waits until the shared text shows. The second test reads
 * res/xml/shortcuts and checks that its share target and category match MainActivity and
 * ConversationShortcuts.
 */
package com.ralvavik.school.core.notifications

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.avraz.ralvavik_school.R
import com.ralvavik.school.MainActivity
import com.ralvavik.school.StandInApp
import com.ralvavik.school.signInThroughLogin
import com.ralvavik.school.startAppBackend
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.xmlpull.v1.XmlPullParser

/**
 * Another app's share sheet reaches MainActivity through the manifest's ACTION_SEND filter; tapping a
 * chat's share shortcut opens that chat, after sign-in, with the shared text as the draft.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the app-start tests, whose ApiConfig reads the stand-in's address
class ShareIntoChatTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule val ui = createEmptyComposeRule()

    @Test fun sharedTextLandsAsTheDraftOfTheChosenChat() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        StandInApp(app).use { it.clearAccounts() }
        // setPackage limits resolution to this app. EXTRA_SHORTCUT_ID is the extra the system adds
        // when a share shortcut is chosen, in the same "chat_dm:2" form as the bubble data.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.packageName)
            .putExtra(Intent.EXTRA_TEXT, "Minutes of the meeting").putExtra(Intent.EXTRA_SHORTCUT_ID, "chat_dm:2")
        // The !! fails the test when no manifest filter accepts a text/plain ACTION_SEND.
        val target = app.packageManager.resolveActivity(share, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)

        // The intent is made explicit with the resolved class, so the launch goes to exactly the
        // activity checked above.
        ActivityScenario.launch<MainActivity>(share.setClassName(app, target.name)).use {
            ui.signInThroughLogin("teacher", "teacher1")
            // The text can only appear once the chosen chat opens with it as its draft; the wait
            // fails after 20 s.
            ui.waitUntil(20_000) { ui.onAllNodes(hasText("Minutes of the meeting"), true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test fun shortcutsDeclareTheShareTargetThatConversationShortcutsPublishTo() {
        val parser = ApplicationProvider.getApplicationContext<Application>().resources.getXml(R.xml.shortcuts)
        val seen = mutableMapOf<String, String?>()
        // Only start tags count. A tag that occurs twice keeps its last value, so map equality
        // checks the last share-target and category seen.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "share-target" -> seen["target"] = parser.getAttributeValue(ANDROID, "targetClass")
                "category" -> seen["category"] = parser.getAttributeValue(ANDROID, "name")
            }
        }
        // Comparing whole maps also fails when either tag is missing, because its key would then
        // be absent.
        assertEquals(mapOf("target" to MainActivity::class.java.name, "category" to ConversationShortcuts.CATEGORY_SHARE), seen)
    }
}

/**
 * Attributes written as android:… live in this namespace URI, and getAttributeValue finds them
 * only under it.
 */
private const val ANDROID = "http://schemas.android.com/apk/res/android"
