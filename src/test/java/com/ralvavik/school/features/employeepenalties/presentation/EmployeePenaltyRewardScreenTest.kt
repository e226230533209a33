/*
 * Drives the penalty and reward screen through the Compose rule as a signed-in manager: it opens
 * the add dialog, picks a teacher and the first day of the current month, fills the amount, reason
 * and note, and submits. Text fields are found by their position among the nodes that accept text
 * input, so the indexes follow the order of the dialog's fields. After Submit the test polls the
 * view model's list in one-second rounds of real time and idling, then checks which typed text
 * ended up in which field of the stored movement.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.employeepenalties.data.remote.EmployeePenaltyRewardApi
import com.ralvavik.school.features.employeepenalties.data.repository.EmployeePenaltyRewardRepository
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The add dialog's Reason is stored as the movement's reason and its Note as its category. */
@RunWith(RobolectricTestRunner::class)
// At 320 dp wide a dialog with a text field settles under Robolectric (at 400 dp it never goes idle).
@Config(application = Application::class, qualifiers = "w320dp-h860dp")
class EmployeePenaltyRewardScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    @After fun stop() = standIn.close()

    /** Clicks the first clickable node matching [m]; works for buttons below the window's edge too. */
    private fun click(m: SemanticsMatcher) {
        rule.waitUntil(5_000) { rule.onAllNodes(m and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(m and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /**
     * index counts nodes with a set-text action in tree order at the time of the call: here 0 is
     * the amount, 1 the reason and 2 the note.
     */
    private fun type(index: Int, text: String) {
        rule.onAllNodes(hasSetTextAction())[index].performTextInput(text)
        rule.waitForIdle()
    }

    @Test fun dialogReasonAndNoteReachTheMovement() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("manager", "manager1") }
        // No Main dispatcher is replaced in this class, so the view model's work runs on the main
        // looper that the Compose rule idles.
        val vm = EmployeePenaltyRewardViewModel(EmployeePenaltyRewardRepository(standIn.main.create(EmployeePenaltyRewardApi::class.java)), standIn.session)
        rule.setContent { EmployeePenaltyRewardScreen(onBack = {}, viewModel = vm) }
        rule.waitUntil(10_000) { vm.state.value.canAdd && vm.state.value.addables.isNotEmpty() }
        click(hasContentDescription("Add"))
        click(hasText("Select a teacher"))
        click(hasText("Tara Teacher"))
        type(0, "15000")
        click(hasText("Pick a date"))
        // Builds the picker's label for day 1 of the current month in US English, in the form
        // month name, day and four-digit year; substring matching allows extra text around it.
        val first = LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
        click(hasText(first, substring = true))
        // Done confirms the picked date and closes the picker before the reason and note fields
        // are typed into.
        click(hasText("Done"))
        type(1, "Late to class")
        type(2, "Second time")
        click(hasText("Submit"))
        // waitUntil does not see the reload after Submit here; real time plus idling does.
        repeat(30) { if (vm.state.value.all.none { it.amountDinar == 15_000.0 }) { Thread.sleep(1_000); rule.waitForIdle() } }
        val m = vm.state.value.all.first { it.amountDinar == 15_000.0 }
        // One pair assert checks both mappings: the text typed at index 1 became the reason, and
        // the text typed at index 2 became the category.
        assertEquals("Late to class" to "Second time", m.reason to m.category)
    }
}
