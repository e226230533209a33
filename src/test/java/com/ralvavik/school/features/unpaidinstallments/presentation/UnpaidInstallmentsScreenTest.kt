package com.ralvavik.school.features.unpaidinstallments.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.unpaidinstallments.data.remote.UnpaidInstallmentsApi
import com.ralvavik.school.features.unpaidinstallments.data.repository.UnpaidInstallmentsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On screen: a debtor's row opens on its codes and login; Certificates hands on his code and name; the search bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnpaidInstallmentsScreenTest {
    /**
     * The rule hosts setContent in a bare ComponentActivity, and it provides waitUntil and the
     * node finders used below.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    @After fun stop() { standIn.close() }

    @Test fun rowOpensOnCredentials() {
        runBlocking { standIn.clearAccounts(); standIn.signIn("manager", "manager1") }
        val vm = UnpaidInstallmentsViewModel(UnpaidInstallmentsRepository(standIn.main.create(UnpaidInstallmentsApi::class.java), standIn.listCache), standIn.session, standIn.auth)
        // The callback fills this value, which stays null until Certificates is tapped.
        var certificates: Pair<String, String>? = null
        rule.setContent { UnpaidInstallmentsScreen(onNavigateBack = {}, onNavigateToCertificates = { c, n -> certificates = c to n }, onGoHome = {}, viewModel = vm) }
        // The rows arrive asynchronously, so the test polls fetchSemanticsNodes until a match
        // exists. The wait fails after 10_000 ms.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Sami Owes").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Sami Owes").performClick()
        // After the tap, the row shows the student's login and code as plain text nodes.
        rule.onNodeWithText("student.owes").assertExists()
        rule.onNodeWithText("student1").assertExists()
        // The button lies below the expanded row, so it is scrolled into view before the click.
        rule.onNodeWithText("Certificates").performScrollTo().performClick()
        // The callback receives the code first and the name second.
        assertEquals("S001" to "Sami Owes", certificates)
    }

    /** The search field: the keyboard's search key keeps the query as a recent one, × clears it, the chip brings it back. */
    @Test fun searchKeepsRecentQuery() {
        runBlocking { standIn.clearAccounts(); standIn.signIn("manager", "manager1") }
        val vm = UnpaidInstallmentsViewModel(UnpaidInstallmentsRepository(standIn.main.create(UnpaidInstallmentsApi::class.java), standIn.listCache), standIn.session, standIn.auth)
        rule.setContent { UnpaidInstallmentsScreen(onNavigateBack = {}, onNavigateToCertificates = { _, _ -> }, onGoHome = {}, viewModel = vm) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Sami Owes").fetchSemanticsNodes().isNotEmpty() }
        // onNode(hasSetTextAction()) needs exactly one editable field on screen and fails if
        // several match.
        rule.onNode(hasSetTextAction()).performTextInput("nobody")
        // The IME action commits the query, which is what records it in the recent list.
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.onNodeWithText("No students found.").assertExists()
        // Clearing the query brings the full list back, so the debtor's row is shown again.
        rule.onNodeWithContentDescription("Clear").performClick()
        rule.onNodeWithText("Sami Owes").assertExists()
        // The recent chip is found by its text and reapplies the query, so the list is empty
        // again.
        rule.onNodeWithText("nobody").performClick()
        rule.onNodeWithText("No students found.").assertExists()
        // The chip tap does not add a second entry, so recent still holds the single query.
        assertEquals(listOf("nobody"), vm.state.value.recent)
    }
}
