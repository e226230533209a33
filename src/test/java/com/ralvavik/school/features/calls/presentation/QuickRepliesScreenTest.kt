/*
 * Compose UI tests for QuickRepliesScreen under CallsTestApp, whose entry point gets its
 * CallManager and session wired by hand in openAsTeacher. Each test signs the teacher in, builds
 * the repository, CallServer and CallManager on StandInApp's clients, assigns them to the app, and
 * only then sets the screen content. Rows are found through semantics: the editable field by its
 * set-text action, and a row's X as a Button that has that field as a sibling. The first test also
 * reads the saved replies back from SharedPreferences to check what was persisted.
 */
package com.ralvavik.school.features.calls.presentation

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.calls.call.CallHub
import com.ralvavik.school.features.calls.call.CallManager
import com.ralvavik.school.features.calls.call.CallServer
import com.ralvavik.school.features.calls.call.CallsTestApp
import com.ralvavik.school.features.calls.data.CallsApi
import com.ralvavik.school.features.calls.data.CallsRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The teacher adds two own quick replies one after the other, and both stay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallsTestApp::class)
class QuickRepliesScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: CallsTestApp = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    @After fun stop() = standIn.close()

    @Test fun twoNewRepliesBothStay() {
        val close = openAsTeacher()
        rule.onNodeWithText("Add a reply").performClick()
        // onNode needs exactly one match, so this passes only while a single editable row exists,
        // the new one.
        rule.onNode(hasSetTextAction()).performTextInput("In a lesson, back at noon.")
        rule.onNode(close).performClick()
        // The saved reply keeps its row; the fresh row below it takes the next one.
        rule.onNode(hasSetTextAction()).performTextInput("Please send me a message.")
        // The same matcher now hits only the second row's X, since the saved row no longer has a
        // text field beside it.
        rule.onNode(close).performClick()
        // Lets composition and the save work settle before preferences are read.
        rule.waitForIdle()

        // The replies are stored as one JSON array string under the key mine_3 in the
        // calls_quick_replies file.
        val stored = app.getSharedPreferences("calls_quick_replies", Context.MODE_PRIVATE).getString("mine_3", null)
        // Converting the JSONArray to a list checks order too, so the first reply must still come
        // first.
        assertEquals(listOf("In a lesson, back at noon.", "Please send me a message."), JSONArray(stored).let { a -> List(a.length()) { a.getString(it) } })
        rule.onNodeWithText("In a lesson, back at noon.").assertExists()
        rule.onNodeWithText("Please send me a message.").assertExists()
    }

    /** The X of a blank new row closes it. */
    @Test fun theXOfABlankNewRowClosesIt() {
        val close = openAsTeacher()
        rule.onNodeWithText("Add a reply").performClick()
        rule.onNode(close).performClick()
        // No text field remains, so the blank row was removed rather than left empty.
        rule.onNode(hasSetTextAction()).assertDoesNotExist()
    }

    /** Signs the teacher in, opens the screen and gives the X of a row. */
    private fun openAsTeacher(): SemanticsMatcher {
        // Clears saved accounts so the sign-in starts from no earlier session.
        standIn.clearAccounts()
        // signIn suspends, so it runs blocking on the test thread before any UI work.
        runBlocking { standIn.signIn("teacher", "teacher1") }
        val api = standIn.main.create(CallsApi::class.java)
        val repo = CallsRepository(app, api, standIn.session, standIn.json)
        // Both fields are set before setContent, because the entry point reads them lazily and
        // would throw if they were still uninitialised.
        app.session = standIn.session
        // The entry point hands out this manager's repository as callsRepository, so the screen
        // and the manager share repo.
        app.calls = CallManager(app, repo, CallServer(api, repo, standIn.okHttp), standIn.session, CallHub())
        rule.setContent { QuickRepliesScreen(onBack = {}) }
        // Requiring both the Button role and a text-field sibling keeps buttons elsewhere on the
        // screen from matching unless they sit beside an editable field.
        return SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnySibling(hasSetTextAction())
    }
}
