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
import com.ralvavik.school.stubs.SalaryRec
import java.time.YearMonth
import java.util.Locale

/** The teacher's months, the current month on top even without data, the latest month with data selected. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MySalaryViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun monthsWithNetPay() = runBlocking {
        // The teacher's two seeded months (October, November) become the two months before this one.
        val now = teacherMonthsEndingMonthsAgo(1)
        val vm = MySalaryViewModel(standIn.main.create(MySalaryApi::class.java))
        await { !vm.state.value.loading }
        val s = vm.state.value
        assertEquals(listOf(now, now.minusMonths(1), now.minusMonths(2)).map { it.toString() }, s.months.map { it.monthKey })
        assertEquals(1, s.selected)
        // (900,000 + 100,000 + 50,000) × 18 of 20 days = 945,000, no penalties.
        assertEquals(945_000.0, s.current!!.afterPenalties, 0.5)
        assertTrue(s.previous!!.hasData)
    }

    @Test fun currentMonthWithDataIsNotDoubledUnderArabicDigits() = runBlocking {
        // The teacher's seeded months become this month and the one before it.
        val now = teacherMonthsEndingMonthsAgo(0)
        val before = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("ar-IQ"))
        try {
            val vm = MySalaryViewModel(standIn.main.create(MySalaryApi::class.java))
            await { !vm.state.value.loading }
            assertEquals(listOf(now, now.minusMonths(1)).map { it.toString() }, vm.state.value.months.map { it.monthKey })
        } finally {
            Locale.setDefault(before)
        }
    }

    /** Signs the teacher in and moves her seeded months (October, November) to end [back] months before this one; gives this month. */
    private suspend fun teacherMonthsEndingMonthsAgo(back: Long): YearMonth {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val now = YearMonth.now()
        (standIn.backend.store.salaries as MutableList<SalaryRec>).replaceAll {
            if (it.userId != 3) it else it.copy(month = "${now.minusMonths(back + if (it.month.startsWith("2026-10")) 1 else 0)}-01")
        }
        return now
    }
}
