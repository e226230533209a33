/*
 * Signs the teacher in and builds TeacherAttendanceViewModel from the attendance repository,
 * LocationService and the academic calendar, then waits for its first load. The test checks the
 * loaded zone radius, the working hours and the not-checked-in status, and that check-out before
 * check-in only emits an error event. A check-in written straight through the repository then
 * shows up after refresh as today's status and as the single history entry.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.core.location.LocationService
import com.ralvavik.school.features.teacherattendance.data.remote.AcademicCalendarApi
import com.ralvavik.school.features.teacherattendance.data.remote.SchoolApi
import com.ralvavik.school.features.teacherattendance.data.remote.TeacherAttendanceApi
import com.ralvavik.school.features.teacherattendance.data.repository.AcademicCalendarRepository
import com.ralvavik.school.features.teacherattendance.data.repository.TeacherAttendanceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalTime

/** The check-in screen's day (zone, hours, today's status) and the check-out rule. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeacherAttendanceViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * The repository is built from two APIs; the test also uses it directly to write a check-in
     * without the view model.
     */
    private val repo = TeacherAttendanceRepository(standIn.main.create(TeacherAttendanceApi::class.java), standIn.main.create(SchoolApi::class.java))

    /**
     * Main must be replaced before the view model is created, because it starts loading as soon as
     * it is constructed.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun teacherSeesZoneAndHoursAndCannotCheckOutBeforeCheckingIn() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = TeacherAttendanceViewModel(repo, standIn.session, LocationService(app),
            AcademicCalendarRepository(standIn.main.create(AcademicCalendarApi::class.java)), app)
        // The test waits for both flags so that the assertions read a finished load, not one still
        // in progress.
        await { vm.state.value.statusKnown && !vm.state.value.loading }
        val s = vm.state.value
        assertEquals(TodayStatus.NotCheckedIn, s.todayStatus)
        assertEquals(150, s.schoolZone?.radiusMeters)
        // Start and end are compared as one pair, so one assertion covers both hours.
        assertEquals(LocalTime.of(8, 0) to LocalTime.of(14, 0), s.workStart to s.workEnd)

        vm.checkOut()
        // events is read only after checkOut returns, so the test relies on the error still
        // reaching a collector that subscribes later; withTimeout fails the test instead of
        // hanging if no event comes.
        assertEquals(AttendanceEvent.Error("Check in first"), withTimeout(5_000) { vm.events.first() })

        // A check-in saved on the server shows as today's status after a refresh.
        repo.checkIn(3, 1, LocalDate.now(), LocalTime.of(7, 55), 36.1911, 44.0092, true)
        vm.refresh()
        await { vm.state.value.todayStatus is TodayStatus.CheckedIn }
        assertEquals(TodayStatus.CheckedIn(LocalTime.of(7, 55)), vm.state.value.todayStatus)
        // Only today's check-in exists, so the history holds one date.
        assertEquals(listOf(LocalDate.now()), vm.state.value.history.map { it.date })
    }
}
