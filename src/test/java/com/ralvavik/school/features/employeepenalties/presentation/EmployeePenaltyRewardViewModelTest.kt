/*
 * Checks the penalty and reward view model against the backend run by StandInApp. A manager's zero
 * amount is refused with the server's message; a penalty and a reward for employee 3 are then
 * added one after the other by joining their jobs. A second view model under the teacher's session
 * reads both movements, the net total and a Rewards filter. Both view models share one repository;
 * which account they act for follows the shared session.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import android.app.Application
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.ralvavik.school.features.employeepenalties.data.remote.EmployeePenaltyRewardApi
import com.ralvavik.school.features.employeepenalties.data.repository.EmployeePenaltyRewardRepository

/** A manager adds a penalty and a reward for a teacher; the teacher sees the net and cannot add. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmployeePenaltyRewardViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    /**
     * Unconfined Main makes view model launches start at once on the calling thread; it is reset
     * after each test.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun managerAddsTeacherSeesNet() = runBlocking {
        standIn.clearAccounts()
        val repo = EmployeePenaltyRewardRepository(standIn.main.create(EmployeePenaltyRewardApi::class.java))
        standIn.signIn("manager", "manager1")
        val vm = EmployeePenaltyRewardViewModel(repo, standIn.session)
        await { !vm.state.value.loading }
        assertTrue(vm.state.value.canAdd)
        // An amount of 0.0 reaches the server and is refused there; the message checked below is
        // the server's, not a local check.
        vm.submitMovement(3, "PENALTY", "Late", 0.0, "2026-12-01", null) {}
        await { vm.state.value.submitError != null }
        // A refused request shows the server's reason.
        assertEquals("Amount must be positive", vm.state.value.submitError)
        // submitMovement returns a Job, and join makes each submit finish before the next one
        // starts and before the teacher reads.
        vm.submitMovement(3, "PENALTY", "Late", 20_000.0, "2026-12-01", null) {}.join()
        // The third argument, "Event", is what the filtered list later reports as the category.
        vm.submitMovement(3, "REWARD", "Event", 50_000.0, "2026-12-02", "Open day") {}.join()

        standIn.signIn("teacher", "teacher1")
        val mine = EmployeePenaltyRewardViewModel(repo, standIn.session)
        // Waiting for both movements, not only for loading to end, makes sure the net below counts
        // both of them.
        await { !mine.state.value.loading && mine.state.value.all.size == 2 }
        val s = mine.state.value
        assertEquals(false, s.canAdd)
        // The 50,000 reward minus the 20,000 penalty gives 30,000; the refused zero amount adds
        // nothing. The 0.1 delta allows for floating-point rounding.
        assertEquals(30_000.0, s.netDinar, 0.1)
        // No wait follows, so the filtered list is read as soon as setFilter returns.
        mine.setFilter(PrFilter.Rewards)
        assertEquals(listOf("Event"), mine.state.value.filtered.map { it.category })
    }
}
