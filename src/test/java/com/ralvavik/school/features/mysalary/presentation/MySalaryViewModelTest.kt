package com.ralvavik.school.features.mysalary.presentation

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
import com.ralvavik.school.features.mysalary.data.MySalaryApi
import java.time.LocalDate

/** Job 80: the teacher's months, the current month on top even without data, the latest month with data selected. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MySalaryViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun monthsWithNetPay() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = MySalaryViewModel(standIn.main.create(MySalaryApi::class.java))
        await { !vm.state.value.loading }
        val s = vm.state.value
        val now = LocalDate.now().toString().take(7)
        assertEquals(listOf(now, "2026-11", "2026-10"), s.months.map { it.monthKey })
        assertEquals(1, s.selected)
        // (900,000 + 100,000 + 50,000) × 18 of 20 days = 945,000, no penalties.
        assertEquals(945_000.0, s.current!!.afterPenalties, 0.5)
        assertTrue(s.previous!!.hasData)
    }
}
