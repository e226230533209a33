/*
 * Runs one ReceiptsViewModel through three sign-ins on the same StandInApp session: a student who
 * owes fees, a parent and a teacher. refresh is called after each new sign-in so the view model
 * loads for whoever is signed in now. The shared await helper polls until loading ends. The checks
 * cover the student's remaining amount and single receipt, then the parent's three receipts in the
 * order given, then the teacher's missing data with an error code.
 */
package com.ralvavik.school.features.receipts.presentation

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
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository

/** A student (or his parent) sees the fee balance and each payment; a user with no receipts gets an error state. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReceiptsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    /**
     * Main is restored before StandInApp closes; unlike the profile tests, no view model scope is
     * cancelled here first.
     */
    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun studentSeesBalanceAndPaymentsOthersAnError() = runBlocking {
        standIn.clearAccounts()
        val repo = ReceiptsRepository(standIn.main.create(ReceiptsApi::class.java))
        standIn.signIn("student.owes", "student1")
        val vm = ReceiptsViewModel(repo, standIn.session)
        // Waits for loading to end, not for data, so a failed load passes this wait and fails at
        // data!! on the next line.
        await { !vm.state.value.loading }
        val data = vm.state.value.data!!
        assertEquals("1,500,000 IQD", data.summary.remainingAmount)
        assertEquals(listOf("R-0001"), data.payments.map { it.receiptNumber })

        // A parent sees his two children's fees together, their payments by date.
        standIn.signIn("parent", "parent1")
        vm.refresh()
        await { !vm.state.value.loading }
        // R-0001 appears both for the student alone and among the parent's three receipts, here in
        // second place.
        assertEquals(listOf("R-0002", "R-0001", "R-0003"), vm.state.value.data!!.payments.map { it.receiptNumber })

        standIn.signIn("teacher", "teacher1")
        vm.refresh()
        await { !vm.state.value.loading }
        assertNull(vm.state.value.data)
        assertTrue(vm.state.value.errorCode != null)
    }
}
