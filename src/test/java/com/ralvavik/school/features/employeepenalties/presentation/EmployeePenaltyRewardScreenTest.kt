package com.ralvavik.school.features.employeepenalties.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

/** Job 83: the add dialog's Reason is stored as the movement's reason and its Note as its category. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h1200dp")
class EmployeePenaltyRewardScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    @After fun stop() = standIn.close()

    private fun step(action: () -> Unit) { action(); rule.mainClock.advanceTimeBy(600); rule.waitForIdle() }

    @Test fun dialogReasonAndNoteReachTheMovement() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("manager", "manager1") }
        val vm = EmployeePenaltyRewardViewModel(EmployeePenaltyRewardRepository(standIn.main.create(EmployeePenaltyRewardApi::class.java)), standIn.session)
        rule.setContent { EmployeePenaltyRewardScreen(onBack = {}, viewModel = vm) }
        rule.waitUntil(10_000) { vm.state.value.canAdd && vm.state.value.addables.isNotEmpty() }
        // A focused text field blinks for ever: time moves only when a step says so.
        rule.mainClock.autoAdvance = false
        step { rule.onNodeWithContentDescription("Add").performClick() }
        step { rule.onNodeWithText("Select a teacher").performClick() }
        step { rule.onAllNodes(hasText("Tara Teacher") and hasClickAction(), true).onFirst().performClick() }
        step { rule.onAllNodes(hasSetTextAction(), true)[0].performTextInput("15000") }
        step { rule.onNodeWithText("Pick a date").performClick() }
        val first = LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
        step { rule.onAllNodes(hasText(first, substring = true) and hasClickAction(), true).onFirst().performClick() }
        step { rule.onNodeWithText("Done").performClick() }
        step { rule.onAllNodes(hasSetTextAction(), true)[1].performTextInput("Late to class") }
        step { rule.onAllNodes(hasSetTextAction(), true)[2].performTextInput("Second time") }
        step { rule.onNodeWithText("Submit").performClick() }
        rule.waitUntil(10_000) { vm.state.value.all.any { it.amountDinar == 15_000.0 } }
        val m = vm.state.value.all.first { it.amountDinar == 15_000.0 }
        assertEquals("Late to class" to "Second time", m.reason to m.category)
    }
}
