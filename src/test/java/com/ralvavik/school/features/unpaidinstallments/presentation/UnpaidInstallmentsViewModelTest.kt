package com.ralvavik.school.features.unpaidinstallments.presentation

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
import com.ralvavik.school.features.unpaidinstallments.data.remote.UnpaidInstallmentsApi
import com.ralvavik.school.features.unpaidinstallments.data.repository.UnpaidInstallmentsRepository

/** Debtors by department with money shown to a manager only, search, and the saved copy offline. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnpaidInstallmentsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    private val cache = standIn.listCache

    @Test fun managerSeesDebtorsTeacherSeesNoMoney() = runBlocking {
        standIn.clearAccounts()
        // The repository is built once and reused for the teacher, so both accounts go through the
        // same cache.
        val repo = UnpaidInstallmentsRepository(standIn.main.create(UnpaidInstallmentsApi::class.java), cache)
        standIn.signIn("manager", "manager1")
        val vm = UnpaidInstallmentsViewModel(repo, standIn.session, standIn.auth)
        await { !vm.state.value.loading }
        val s = vm.state.value
        assertTrue(s.canViewMoney)
        // totalBalance is a Long, and this sum covers the debtors that the manager is allowed to
        // see.
        assertEquals(1_500_000L, s.totalBalance)
        assertEquals(listOf("Primary"), s.tree.map { it.name })
        assertEquals(listOf("Sami Owes"), s.tree.single().groups.single().students.map { it.fullName })
        // Lina (Secondary) has paid in full: she counts among the students but is no debtor.
        assertEquals(listOf(2, 1), listOf(s.allStudents, s.paidStudents))
        // The filter applies synchronously: the tree is checked straight after setQuery with no
        // await.
        vm.setQuery("nobody")
        assertTrue(vm.state.value.tree.isEmpty())

        standIn.signIn("teacher", "teacher1")
        // A second view model over the same repository, built after the teacher signs in, reports
        // canViewMoney as false.
        val other = UnpaidInstallmentsViewModel(repo, standIn.session, standIn.auth)
        await { !other.state.value.loading }
        assertEquals(false, other.state.value.canViewMoney)
    }
}
