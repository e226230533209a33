/*
 * Checks the employee directory view model against the StandInApp backend. Signed in as the
 * manager, it loads the staff tree, and logging in as a listed teacher switches the session's
 * user. A second view model built after that switch reports an error once loading ends.
 * Dispatchers.Main is replaced by an unconfined test dispatcher for the test's lifetime, and reset
 * in stop.
 */
package com.ralvavik.school.features.employeedirectory.presentation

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
import com.ralvavik.school.features.employeedirectory.data.remote.EmployeeDirectoryApi
import com.ralvavik.school.features.employeedirectory.data.repository.EmployeeDirectoryRepository
import com.ralvavik.school.network.ConnectivityObserver
import kotlinx.coroutines.flow.first

/** A manager sees staff by department and signs in as one of them; a teacher is refused the list. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmployeeDirectoryViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    /**
     * Main is replaced before any view model is built, so their coroutines use the test
     * dispatcher.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    private val cache = standIn.listCache

    @Test fun managerLogsInAsTeacher() = runBlocking {
        standIn.clearAccounts()
        val repo = EmployeeDirectoryRepository(standIn.main.create(EmployeeDirectoryApi::class.java), cache)
        standIn.signIn("manager", "manager1")
        val vm = EmployeeDirectoryViewModel(repo, standIn.session, standIn.auth, ConnectivityObserver(app))
        // await polls until the first load ends with a non-empty list.
        await { !vm.state.value.loading && vm.state.value.all.isNotEmpty() }
        // The Primary department must hold exactly one employee named Tara Teacher, or single
        // throws.
        val primary = vm.state.value.tree.first { it.name == "Primary" }
        val teacher = primary.employees.single { it.fullName == "Tara Teacher" }
        var opened = false
        // opened is set only by the callback. A loginError also ends the wait below, so a failed
        // login fails assertTrue instead of hanging.
        vm.loginAs(teacher) { opened = true }
        await { opened || vm.state.value.loginError != null }
        assertTrue(opened)
        // The session now holds user id 3 instead of the manager.
        assertEquals(3, standIn.session.user.first()!!.id)

        // Built after the switch, this model loads with the new session's user, and its error is
        // set once loading ends.
        val refused = EmployeeDirectoryViewModel(repo, standIn.session, standIn.auth, ConnectivityObserver(app))
        await { !refused.state.value.loading }
        assertTrue(refused.state.value.error != null)
    }
}
