/*
 * Writes a teacher check-in at 8:20 for today through TeacherAttendanceRepository, then reads it
 * through TeacherLateAttendanceViewModel. With an empty PermissionsStore, the view model is
 * expected to fill the signed-in teacher's own records. With the teacher-attendance permission, it
 * is expected to fill the staff day summary, with a filter over its rows. The second test slows
 * only yesterday's request while stepping back a day and forward again, and checks that today's
 * summary stays shown.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.permissions.Permission
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.teacherattendance.data.remote.SchoolApi
import com.ralvavik.school.features.teacherattendance.data.remote.TeacherAttendanceApi
import com.ralvavik.school.features.teacherattendance.data.repository.TeacherAttendanceRepository
import com.ralvavik.school.features.teacherlateattendance.data.remote.TeacherLateAttendanceApi
import com.ralvavik.school.features.teacherlateattendance.data.repository.TeacherLateAttendanceRepository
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
import java.time.LocalDate
import java.time.LocalTime

/** The staff day (late, absent, on time) for a manager; a teacher sees only his own late days. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeacherLateAttendanceViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * The late-attendance repository is built from its API and the application.
     */
    private val repo = TeacherLateAttendanceRepository(standIn.main.create(TeacherLateAttendanceApi::class.java), app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun managerSeesTheDayAndTeacherHisLateDays() = runBlocking {
        standIn.clearAccounts()
        // The check-in below is written while the teacher is signed in.
        standIn.signIn("teacher", "teacher1")
        val checkins = TeacherAttendanceRepository(standIn.main.create(TeacherAttendanceApi::class.java), standIn.main.create(SchoolApi::class.java))
        // 8:20 against the 8:00 start seen in the attendance test gives the 20 minutes late
        // asserted below.
        checkins.checkIn(3, 1, LocalDate.now(), LocalTime.of(8, 20), 36.1911, 44.0092, true)

        // No permissions are set here; the test expects the view model to fill the teacher's own
        // records.
        val own = TeacherLateAttendanceViewModel(repo, standIn.session, PermissionsStore())
        await { !own.state.value.loading && own.state.value.records.isNotEmpty() }
        // single() also fails if more than one late day is listed.
        val r = own.state.value.records.single()
        assertEquals(Triple("Late", 20, LocalDate.now()), Triple(r.attendanceStatus, r.minutesLate, r.attendanceDate))

        // The account is switched without clearAccounts; the repository and the check-in already
        // saved stay as they are.
        standIn.signIn("manager", "manager1")
        // This one permission makes the view model build the staff summary instead of personal
        // records.
        val perms = PermissionsStore().apply { set(listOf(Permission(1, 1, "Teacher attendance", "TeacherAttendance"))) }
        val school = TeacherLateAttendanceViewModel(repo, standIn.session, perms)
        await { !school.state.value.loading && school.state.value.summary != null }
        val sum = school.state.value.summary!!
        // Every other staff member did not check in; the teacher came 20 minutes late.
        val staff = standIn.backend.store.users.count { it.userTypeId != 4 && it.userTypeId != 5 }
        assertEquals(listOf(staff, 1, staff - 1, 0), listOf(sum.total, sum.late, sum.absent, sum.onTime))
        // Filtering is checked without waiting, so it works on the summary already loaded.
        school.setFilter(StaffFilter.LATE)
        assertEquals(listOf("Tara Teacher"), school.state.value.visible.map { it.employeeName })
    }

    @Test fun anEarlierDayAnsweringLastLeavesTheNewDayShown() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val checkins = TeacherAttendanceRepository(standIn.main.create(TeacherAttendanceApi::class.java), standIn.main.create(SchoolApi::class.java))
        // Today's check-in gives today a late count of 1, which tells today's summary apart from
        // yesterday's, where nothing was saved.
        checkins.checkIn(3, 1, LocalDate.now(), LocalTime.of(8, 20), 36.1911, 44.0092, true)
        standIn.signIn("manager", "manager1")
        // Yesterday's day overview answers a second late, after today's.
        val yesterday = LocalDate.now().minusDays(1).toString()
        val slow = standIn.okHttp.newBuilder().addInterceptor { chain ->
            if (chain.request().url.queryParameter("date") == yesterday) Thread.sleep(1_000)
            chain.proceed(chain.request())
        }.build()
        val slowRepo = TeacherLateAttendanceRepository(standIn.main.newBuilder().client(slow).build().create(TeacherLateAttendanceApi::class.java), app)
        val perms = PermissionsStore().apply { set(listOf(Permission(1, 1, "Teacher attendance", "TeacherAttendance"))) }
        val school = TeacherLateAttendanceViewModel(slowRepo, standIn.session, perms)
        await { !school.state.value.loading && school.state.value.summary != null }
        school.prevDay()
        // Moving back to today starts today's request while yesterday's is still delayed.
        school.nextDay()
        await { !school.state.value.loading }
        // 1.5 seconds outlasts the 1-second delay, so yesterday's answer has come back before
        // state is read.
        Thread.sleep(1_500)
        val s = school.state.value
        assertEquals(LocalDate.now() to 1, s.date to s.summary?.late)
    }
}
