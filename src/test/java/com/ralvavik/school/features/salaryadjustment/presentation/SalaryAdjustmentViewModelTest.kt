/*
 * Tests the salary adjustment form and list view models twice: once directly, collecting the
 * form's events, and once through both screens in a NavHost. In bulkAddThenList the manager first
 * saves with no one picked, then picks staff 3, enters 25,000 and a reason and saves twice. The
 * events are Failed, then Saved(1, 0), then Saved(0, 1) for the repeat, and the list then holds
 * exactly that one adjustment. In the second test the clicks go through the add button, a staff
 * member and Save; the Compose clock is advanced past the form's pause and the list must count one
 * adjustment.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.ralvavik.school.features.permissions.Permission
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.salaryadjustment.data.remote.SalaryAdjustmentApi
import com.ralvavik.school.features.salaryadjustment.data.repository.SalaryAdjustmentRepository
import kotlinx.coroutines.launch

/** The form saves one deduction for the picked staff (a repeat is skipped); the list shows it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SalaryAdjustmentViewModelTest {
    /**
     * Only listShowsTheSavedAdjustmentOnReturn composes anything, but the rule is created for both
     * tests.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun bulkAddThenList() = runBlocking {
        standIn.clearAccounts()
        val repo = SalaryAdjustmentRepository(standIn.main.create(SalaryAdjustmentApi::class.java))
        standIn.signIn("manager", "manager1")
        val form = SalaryAdjustmentFormViewModel(repo, standIn.session)
        await { !form.state.value.loadingEmployees }
        val events = mutableListOf<FormEvent>()
        // Started on Dispatchers.Unconfined inside runBlocking, so it is already collecting when
        // the first save emits.
        val collector = launch(Dispatchers.Unconfined) { form.events.collect { events += it } }
        // No staff is selected yet, so this save yields Failed("select_employees"); its job is not
        // joined.
        form.save()
        // Staff id 3 is the one the list later shows as Tara Teacher.
        form.toggle(3)
        form.onAmount("25,000")
        form.onReason("Late")
        // join makes the second save start only after the first has finished on the server, so it
        // meets the existing deduction and reports Saved(0, 1).
        form.save().join()
        form.save().join()
        // A save's event may still sit in the flow's buffer when its job ends: let the collector take it first.
        await { events.size == 3 }
        // Cancelled before the asserts, since runBlocking does not return while a child coroutine
        // is still collecting.
        collector.cancel()
        assertEquals(listOf(FormEvent.Failed("select_employees"), FormEvent.Saved(1, 0), FormEvent.Saved(0, 1)), events)

        // Built only after both saves, so its first load already includes the single adjustment.
        val list = SalaryAdjustmentViewModel(repo, standIn.session, PermissionsStore())
        await { !list.state.value.loading }
        val a = list.state.value.all.single()
        assertEquals(listOf<Any?>("Tara Teacher", 25_000.0, "Deduction"), listOf(a.employeeName, a.deductionAmount, a.adjustmentType))
        // A delta of 0.1 because the total is a Double.
        assertEquals(25_000.0, list.state.value.totalDeducted, 0.1)
    }

    /**
     * Picks the first node that has both the text and a click action and fires its OnClick
     * semantics action instead of a touch input.
     */
    private fun click(text: String) =
        rule.onAllNodes(hasText(text) and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)

    /** Back from a save on the form (as SalaryAdjustmentDestination and its form route join them), the list shows it. */
    @Config(qualifiers = "w320dp-h860dp")
    @Test fun listShowsTheSavedAdjustmentOnReturn() {
        // The screen's view models run on the UI thread, as in the app (with Main swapped, their state came from network threads and Compose ran its frames there).
        Dispatchers.resetMain()
        standIn.clearAccounts()
        val repo = SalaryAdjustmentRepository(standIn.main.create(SalaryAdjustmentApi::class.java))
        runBlocking { standIn.signIn("manager", "manager1") }
        // Given a Salary permission before the screen is composed.
        val list = SalaryAdjustmentViewModel(repo, standIn.session, PermissionsStore().apply { set(listOf(Permission(1, 1, "Salary", "Salary"))) })
        val form = SalaryAdjustmentFormViewModel(repo, standIn.session)
        rule.setContent {
            val nav = rememberNavController()
            NavHost(nav, "salary_adjustment") {
                composable("salary_adjustment") { SalaryAdjustmentScreen({}, { nav.navigate("salary_adjustment_form") }, list) }
                composable("salary_adjustment_form") { SalaryAdjustmentFormScreen({ nav.popBackStack() }, form) }
            }
        }
        // No adjustments. shows the list's first load has finished, empty, before the add button
        // is pressed.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("No adjustments.")).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasContentDescription("Add adjustment")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // Dilan Driver appears once the form route has loaded its employees.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Dilan Driver")).fetchSemanticsNodes().isNotEmpty() }
        click("Dilan Driver")
        click("Save")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Saved (1)")).fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.advanceTimeBy(1_000) // the form's pause before it goes back
        // All 1 means the list, built before the save and first showing No adjustments., loaded
        // again after the form popped back.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("All 1")).fetchSemanticsNodes().isNotEmpty() }
    }
}
