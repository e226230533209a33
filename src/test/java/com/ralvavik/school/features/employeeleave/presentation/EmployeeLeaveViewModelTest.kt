/*
 * Checks the leave screen's view model and add dialog against the backend run by StandInApp,
 * signing in as different accounts through one shared session. Each view model test sets Main to
 * an unconfined test dispatcher so view model launches start at once, then polls state with await
 * until it settles. The first test takes one leave through submit, edit, a read as the teacher,
 * and delete. The third test holds one HTTP request on a latch, so a reply for a range that is no
 * longer chosen arrives last and must not be applied. The dialog test renders AddLeaveDialog alone
 * in the Compose rule.
 */
package com.ralvavik.school.features.employeeleave.presentation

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
import com.ralvavik.school.features.employeeleave.data.remote.EmployeeLeaveApi
import com.ralvavik.school.features.employeeleave.data.remote.dto.AddableEmployeeDto
import com.ralvavik.school.features.employeeleave.data.repository.EmployeeLeaveRepository
import java.time.LocalDate

/** A manager adds leave for a teacher, edits and deletes it; the teacher sees it and cannot add. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmployeeLeaveViewModelTest {
    /**
     * Only the dialog test calls setContent; the view model tests use the rule's activity only as
     * a host.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    /**
     * Set in the constructor so it is in place before any view model is built; JUnit makes a new
     * instance for each test, so each test gets its own dispatcher.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    /**
     * Restores Main and closes StandInApp after every test, so a later test class does not inherit
     * the unconfined dispatcher.
     */
    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun managerAddsEditsDeletesTeacherReads() = runBlocking {
        standIn.clearAccounts()
        val repo = EmployeeLeaveRepository(standIn.main.create(EmployeeLeaveApi::class.java))
        standIn.signIn("manager", "manager1")
        val vm = EmployeeLeaveViewModel(repo, standIn.session)
        // Waiting for a non-empty addables list as well as for loading to end means the employee
        // choices have arrived before canAdd is checked.
        await { !vm.state.value.loading && vm.state.value.addables.isNotEmpty() }
        assertTrue(vm.state.value.canAdd)
        // An employee id of 0 gives the "Pick an employee first." error asserted below, even
        // though the dates cannot be parsed.
        vm.submitLeave(0, "x", "x", "Sick", null, true) {}
        await { vm.state.value.submitError != null }
        assertEquals("Pick an employee first.", vm.state.value.submitError)

        val today = LocalDate.now().toString()
        var done = false
        // Employee 3 with today as both start and end gives a one-day leave; the callback flag
        // shows that submit finished before the reloaded list is checked.
        vm.submitLeave(3, today, today, "Sick", "Flu", true) { done = true }
        await { done && !vm.state.value.loading && vm.state.value.all.size == 1 }
        val leave = vm.state.value.all.single()
        assertEquals(listOf("Tara Teacher", "Sick"), listOf(leave.employeeName, leave.leaveType))
        // saveEdit takes no leave argument and changes the leave chosen here, so startEdit must
        // come first.
        vm.startEdit(leave)
        vm.saveEdit(today, today, "Personal", null, false, "saved")
        // The last saveEdit argument comes back as the toast, so waiting on it shows the save
        // finished; the list check shows the reload picked up the new type.
        await { vm.state.value.toast == "saved" && vm.state.value.all.singleOrNull()?.leaveType == "Personal" }
        // The paid flag was passed as false, so paidDays for the only remaining leave is expected
        // to be 0.
        assertEquals(0, vm.state.value.paidDays)

        standIn.signIn("teacher", "teacher1")
        // A second view model reads through the same repository under the teacher's session; it is
        // expected to refuse adding but still list the edited leave.
        val mine = EmployeeLeaveViewModel(repo, standIn.session)
        await { !mine.state.value.loading }
        assertEquals(false, mine.state.value.canAdd)
        assertEquals(listOf("Personal"), mine.state.value.all.map { it.leaveType })

        // Both view models share the session, so the manager signs back in before vm sends the
        // delete.
        standIn.signIn("manager", "manager1")
        // askDelete records the leave and confirmDelete acts on it, so the two calls must run in
        // this order.
        vm.askDelete(leave)
        vm.confirmDelete("deleted")
        await { vm.state.value.toast == "deleted" && vm.state.value.all.isEmpty() }
        assertTrue(vm.state.value.all.isEmpty())
    }

    /** With the caller's own teacher picker, the preset teacher it shows is the one Add takes. */
    @Test fun addTakesThePresetTeacher() {
        // Id 3 is the same employee that the first test submits for; its displayLabel is passed as
        // the preset so the dialog starts with it chosen.
        val tara = AddableEmployeeDto(3, "Tara Teacher", 1, "Teachers")
        rule.setContent {
            AddLeaveDialog(listOf(tara), enabled = true, preset = tara.displayLabel, submitting = false,
                subtitle = null, onDismiss = {}, onSubmit = { _, _, _, _, _, _ -> })
        }
        // Add is clicked with no dates picked. The dates error, rather than the employee error,
        // shows that the preset employee counted as chosen.
        rule.onAllNodes(hasText("Add") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Pick start and end dates.")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** A late reply for a range no longer chosen does not replace the list of the range now shown. */
    @Test fun anEarlierRangesLateReplyDoesNotReplaceTheList() = runBlocking {
        standIn.clearAccounts()
        // The latch blocks any request whose fromDate query parameter is 2000-01-01 on OkHttp's
        // thread until countDown is called.
        val held = java.util.concurrent.CountDownLatch(1)
        val client = standIn.okHttp.newBuilder().addInterceptor { chain ->
            if (chain.request().url.queryParameter("fromDate") == "2000-01-01") held.await()
            chain.proceed(chain.request())
        }.build()
        // The Retrofit instance is rebuilt around the holding client, so only this repository's
        // requests can be blocked.
        val repo = EmployeeLeaveRepository(standIn.main.newBuilder().client(client).build().create(EmployeeLeaveApi::class.java))
        standIn.signIn("manager", "manager1")
        val vm = EmployeeLeaveViewModel(repo, standIn.session)
        await { !vm.state.value.loading && vm.state.value.addables.isNotEmpty() }
        val today = LocalDate.now().toString()
        var done = false
        vm.submitLeave(3, today, today, "Sick", null, true) { done = true }
        await { done && !vm.state.value.loading && vm.state.value.all.size == 1 }

        // setRange starts the January 2000 request, which stays blocked. rangeMonth then replaces
        // the range before that reply can arrive.
        vm.setRange("2000-01-01", "2000-01-31")
        vm.rangeMonth()
        // The one leave added today can only come from the newer range's reply, because the older
        // request is still blocked.
        await { !vm.state.value.loading && vm.state.value.all.size == 1 }
        // Releasing the January 2000 reply now makes it arrive after the newer one; its list does
        // not hold today's leave.
        held.countDown()
        // The late reply changes nothing that await could wait for, so real time gives it a chance
        // to be applied before the count is checked again.
        Thread.sleep(1000)
        assertEquals(1, vm.state.value.all.size)
    }
}
