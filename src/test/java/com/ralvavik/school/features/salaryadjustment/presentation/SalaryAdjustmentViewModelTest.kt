package com.ralvavik.school.features.salaryadjustment.presentation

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
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.salaryadjustment.data.remote.SalaryAdjustmentApi
import com.ralvavik.school.features.salaryadjustment.data.repository.SalaryAdjustmentRepository
import kotlinx.coroutines.launch

/** Job 81: the form saves one deduction for the picked staff (a repeat is skipped); the list shows it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SalaryAdjustmentViewModelTest {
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
        val collector = launch(Dispatchers.Unconfined) { form.events.collect { events += it } }
        form.save()
        form.toggle(3)
        form.onAmount("25,000")
        form.onReason("Late")
        form.save().join()
        form.save().join()
        collector.cancel()
        assertEquals(listOf(FormEvent.Failed("select_employees"), FormEvent.Saved(1, 0), FormEvent.Saved(0, 1)), events)

        val list = SalaryAdjustmentViewModel(repo, standIn.session, PermissionsStore())
        await { !list.state.value.loading }
        val a = list.state.value.all.single()
        assertEquals(listOf<Any?>("Tara Teacher", 25_000.0, "Deduction"), listOf(a.employeeName, a.deductionAmount, a.adjustmentType))
        assertEquals(25_000.0, list.state.value.totalDeducted, 0.1)
    }
}
