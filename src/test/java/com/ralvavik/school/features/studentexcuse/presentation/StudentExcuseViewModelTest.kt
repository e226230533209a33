/*
 * Exercises StudentExcuseViewModel, ClassAbsencesViewModel, StudentExcuseListViewModel and the
 * AddExcuseDialog composable against one StudentExcuseRepository and the backend store behind
 * StandInApp. The tests sign in as a manager to submit, edit and approve excuses, then as a parent
 * to read them. Each view model takes its role from the session at construction. The long test
 * runs in order, because each step reads excuses that earlier steps created, so steps cannot be
 * reordered or dropped singly.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.studentexcuse.data.remote.StudentExcuseApi
import com.ralvavik.school.features.studentexcuse.data.remote.dto.AddableStudentDto
import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse
import com.ralvavik.school.stubs.ExcuseRec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

/** Absence excuses (add, approve, a parent's view), the excuse list and the class-absences report. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentExcuseViewModelTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val repo = StudentExcuseRepository(standIn.main.create(StudentExcuseApi::class.java), app)
    /**
     * ISO text of the current day, used as both ends of every excuse and range so that all of them
     * fall on one day.
     */
    private val today = LocalDate.now().toString()

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    /** The edit dialog (AddExcuseDialog with an excuse) hands its fields to saveEdit; the list shows the change. */
    @Test fun managerEditsHisExcuse() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("manager", "manager1")
        val vm = StudentExcuseViewModel(repo, standIn.session, PermissionsStore())
        await { !vm.state.value.loading && vm.state.value.addables.isNotEmpty() }
        vm.submitExcuse(101, today, today, "M", "Flu", true) {}
        await { vm.state.value.all.size == 1 && !vm.state.value.loading }
        vm.startEdit(vm.state.value.all.single())
        // The edit switches the type to ExcuseTypes.LEFT, which the await below reads back as
        // excuseType "R", and makes it a partial day with the listed lessons.
        vm.saveEdit(today, today, ExcuseTypes.LEFT, "Left after lesson 4", false, listOf(5, 6, 7, 8))
        // Waits for editing to clear and for the reloaded type, so the assertions read the saved
        // excuse and not the one from before the edit.
        await { vm.state.value.editing == null && vm.state.value.all.singleOrNull()?.excuseType == "R" && !vm.state.value.loading }
        assertEquals("Left after lesson 4", vm.state.value.all.single().reason)
        assertFalse(vm.state.value.all.single().isFullDay)
    }

    /** The edit dialog opens on the excuse's class group and student, so Save needs no new pick. */
    @Test fun editDialogSavesWithoutPickingAgain() {
        // The two students are in different class groups, so the dialog must preselect the one
        // matching the excuse rather than the first in the list.
        val lina = AddableStudentDto(101, "Lina", null, 1, "5", "A")
        val omar = AddableStudentDto(102, "Omar", null, 2, "8", "B")
        val excuse = StudentExcuse(7, "Lina", null, "5", "A", "M", "Flu", today, today, 1, true, null, false, null, studentId = 101)
        var saved: String? = null
        rule.setContent {
            // The save lambda records only the type, the start date and the reason; it ignores the
            // other parameters.
            AddExcuseDialog(listOf(lina, omar), false, null, {}, { _, type, from, _, reason, _, _ -> saved = "$type $from $reason" }, editing = excuse)
        }
        // Takes the first node that has both the text and a click action, so the click lands on
        // the button itself.
        rule.onAllNodes(hasText("Save changes") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { saved != null }
        assertEquals("M $today Flu", saved)
    }

    @Test fun managerAddsAndApprovesExcusesAndTheParentSeesThem() = runBlocking {
        standIn.clearAccounts()
        // A teacher's excuse for Lina waits for the principal.
        standIn.backend.store.excuses += ExcuseRec(900, 5, today, today, "R", "Dentist", false, 3, "waiting")
        standIn.signIn("manager", "manager1")
        val vm = StudentExcuseViewModel(repo, standIn.session, PermissionsStore())
        await { !vm.state.value.loading && vm.state.value.addables.isNotEmpty() }
        // The manager may both add and approve; the parent below may do neither.
        assertTrue(vm.state.value.canAdd && vm.state.value.canApprove)
        // The list opens on the waiting filter, so filtered holds only the excuse seeded above.
        assertEquals(ExcuseFilter.Waiting, vm.state.value.filter)
        assertEquals(listOf("Lina Paid"), vm.state.value.filtered.map { it.studentName })

        // No student picked: refused before any request.
        vm.submitExcuse(0, today, today, "M", null, true) {}
        await { vm.state.value.submitError != null }
        assertEquals("Pick a student first.", vm.state.value.submitError)

        var closed = false
        vm.submitExcuse(101, today, today, "M", "Flu", true) { closed = true }
        // Waits for the close callback as well as the reloaded list, so both the dialog's close
        // and the new excuse are confirmed.
        await { closed && vm.state.value.all.size == 1 && !vm.state.value.loading }
        assertEquals("Sami Owes", vm.state.value.all.single().studentName)
        // all holds one excuse while the seeded one sits in waiting, so the two lists are kept
        // apart.
        assertTrue(vm.state.value.all.single().isApproved)
        // The PDF of the period arrives as a file for the preview.
        vm.exportPdf(preview = true)
        await { vm.state.value.previewFile != null || vm.state.value.exportError != null }
        assertEquals(null, vm.state.value.exportError)
        // Checks only the first four bytes of the file, read as ISO-8859-1 so that each byte maps
        // to exactly one character.
        assertEquals("%PDF", vm.state.value.previewFile!!.readText(Charsets.ISO_8859_1).take(4))

        // Approves the seeded excuse, then reads the backend store directly to confirm that the
        // server-side state changed.
        vm.approve(vm.state.value.waiting.single())
        await { vm.state.value.waiting.isEmpty() && vm.state.value.toast != null }
        assertEquals("approved", standIn.backend.store.excuses.first { it.id == 900 }.state)

        // The parent sees both children's excuses; he cannot approve.
        standIn.signIn("parent", "parent1")
        val parent = StudentExcuseViewModel(repo, standIn.session, PermissionsStore())
        await { !parent.state.value.loading && parent.state.value.all.size == 2 }
        assertEquals(setOf("Sami Owes", "Lina Paid"), parent.state.value.all.map { it.studentName }.toSet())
        assertFalse(parent.state.value.canApprove || parent.state.value.canAdd)
        // The two excuses count as one of each kind.
        assertEquals(1, parent.state.value.excusedCount)
        assertEquals(1, parent.state.value.leftCount)

        // The report and the list show the same two absences.
        val report = ClassAbsencesViewModel(repo)
        report.rangeToday()
        await { !report.state.value.loading && report.state.value.groups.size == 2 }
        assertEquals(listOf("5A", "8B"), report.state.value.groups.map { it.title })
        report.setFilter(AbsenceKindFilter.R)
        // Read right after setFilter with no await, so the filter must apply to the already loaded
        // groups without a new load.
        assertEquals(listOf("Lina Paid"), report.state.value.groups.flatMap { it.students }.map { it.name })

        val list = StudentExcuseListViewModel(repo, standIn.session)
        list.setRange(today, today)
        await { !list.state.value.loading && list.state.value.all.size == 2 }
        // Lower-case "sami" still finds "Sami Owes", so the search ignores case.
        list.setSearch("sami")
        assertEquals(listOf("Sami Owes"), list.state.value.filtered.map { it.student })
    }
}
