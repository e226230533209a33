package com.ralvavik.school.ui.academiccalendar

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The school's calendar days of this year, the whole school's and the department's. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AcademicCalendarViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    /** The manager signed in, the stand-in's clock on 15 June of this year (so every seeded day falls in this year). */
    private suspend fun managerInJune(): Pair<LocalDate, AcademicCalendarApi> {
        val june = LocalDate.now().withMonth(6).withDayOfMonth(15)
        standIn.backend.clockOffset = june.atTime(12, 0).toEpochSecond(ZoneOffset.UTC) - Instant.now().epochSecond
        // CalendarRetrofit's own Gson Retrofit, pointed at the stand-in.
        val api = Retrofit.Builder().baseUrl(standIn.backend.baseUrl).client(standIn.okHttp)
            .addConverterFactory(GsonConverterFactory.create()).build().create(AcademicCalendarApi::class.java)
        standIn.signIn("manager", "manager1")
        return june to api
    }

    @Test fun departmentSeesItsDaysOfTheYear() = runBlocking {
        val (june, api) = managerInJune()
        val vm = AcademicCalendarViewModel(1, 2, AcademicCalendarRepository(api))
        await { !vm.state.value.isLoading }
        // Department 2 doesn't see department 1's founding day.
        assertEquals(listOf(june.minusDays(3) to "Working", june.plusDays(4) to "Exam", june.plusDays(9) to "Holiday"),
            vm.state.value.all.map { it.date to it.status })
    }

    /** A department whose calendar the server refuses gets the whole school's days, and a refused school its message. */
    @Test fun refusedCalendarFallsBackThenShowsItsMessage() = runBlocking {
        val (june, real) = managerInJune()
        val refused = ApiResponse<List<AcademicCalendarDto>>(success = false, message = "Calendar not published yet")
        val deptRefused = object : AcademicCalendarApi {
            override suspend fun getRange(schoolId: Int, fromDate: String, toDate: String, departmentId: Int?, academicYearId: Int?) =
                if (departmentId != null) refused else real.getRange(schoolId, fromDate, toDate, null, academicYearId)
        }
        val vm = AcademicCalendarViewModel(1, 2, AcademicCalendarRepository(deptRefused))
        await { !vm.state.value.isLoading }
        // The whole school's days, department 1's founding day among them.
        assertEquals(listOf(june.minusDays(3), june.plusDays(4), june.plusDays(9), june.plusDays(10)), vm.state.value.all.map { it.date })
        val allRefused = object : AcademicCalendarApi {
            override suspend fun getRange(schoolId: Int, fromDate: String, toDate: String, departmentId: Int?, academicYearId: Int?) = refused
        }
        val failed = AcademicCalendarViewModel(1, 0, AcademicCalendarRepository(allRefused))
        await { !failed.state.value.isLoading }
        assertEquals("Calendar not published yet", failed.state.value.error)
    }

    /** A phone set to Kurdish (Arabic-Indic digits) still gets the year's days. */
    @Test fun kurdishPhoneSeesTheYear() = runBlocking {
        val (_, api) = managerInJune()
        val before = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("ckb"))
        try {
            val vm = AcademicCalendarViewModel(1, 0, AcademicCalendarRepository(api))
            await { !vm.state.value.isLoading }
            assertEquals(null, vm.state.value.error)
            assertEquals(true, vm.state.value.all.isNotEmpty())
        } finally {
            Locale.setDefault(before)
        }
    }
}
