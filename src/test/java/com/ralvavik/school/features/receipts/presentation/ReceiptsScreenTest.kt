/*
 * Shows the receipts screen for a student who owes fees and checks that the remaining amount, the
 * Remaining and Tuition labels and the student code S001 all reach the screen. Main is not swapped
 * here, so the view model runs on the Robolectric main looper that the Compose rule drives.
 */
package com.ralvavik.school.features.receipts.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The receipts page settles on the student's balance, totals and identity, not only the payments. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReceiptsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    /**
     * StandInApp is closed after each test; the test itself starts by clearing saved accounts
     * before signing in.
     */
    @After fun stop() = standIn.close()

    @Test fun studentSeesTheBalanceSections() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("student.owes", "student1") }
        val vm = ReceiptsViewModel(ReceiptsRepository(standIn.main.create(ReceiptsApi::class.java)), standIn.session)
        rule.setContent { ReceiptsScreen(onBack = {}, viewModel = vm) }
        // The second argument, true, searches the unmerged semantics tree, so the amount is found
        // even when it sits inside a merged node.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("1,500,000 IQD"), true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Remaining").assertExists()
        rule.onNodeWithText("Tuition").assertExists()
        rule.onNodeWithText("S001", substring = true).assertExists()
    }
}
