/*
 * Checks AttendanceRegisterViewModel for a signed-in teacher. The backend store gets an absence
 * mark on a seeded session, an approved excuse, and a second class session with its own absence
 * mark. The view model then picks a default department and class from the teacher's classes. After
 * switching to month mode and loading, each session's mark for the student is read as a kind
 * letter.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.attendanceregister.data.remote.AttendanceRegisterApi
import com.ralvavik.school.features.attendanceregister.data.repository.AttendanceRegisterRepository
import com.ralvavik.school.stubs.ExcuseRec
import com.ralvavik.school.stubs.MarkRec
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

/** A class's register for a day: a mark per student and lesson (present, absent, excused). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttendanceRegisterViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun teacherLoadsTheDayRegisterOfHisClass() = runBlocking {
        standIn.clearAccounts()
        val store = standIn.backend.store
        // The seeded lesson of 2026-01-04 in 5A: Sami absent; a second class session where he had an approved excuse.
        store.attendanceMarks += MarkRec(1, 1, 4, false)
        store.excuses += ExcuseRec(7, 4, "2026-01-05", "2026-01-05", "M", null, true, 2, "approved")
        // Session 2 falls on the same day as excuse 7, so its absence mark is the one covered by
        // that excuse.
        store.liveClassSessions += com.ralvavik.school.stubs.ClassSession(2, 3, 1, 2, "2026-01-05", "08:50", "09:35")
        store.attendanceMarks += MarkRec(2, 2, 4, false)
        standIn.signIn("teacher", "teacher1")
        val vm = AttendanceRegisterViewModel(AttendanceRegisterRepository(standIn.main.create(AttendanceRegisterApi::class.java), app), standIn.session)
        // classId is set once the default selection has been made, so later calls act on a chosen
        // class.
        await { vm.state.value.classId != null }
        // He teaches 5A (Primary) and 8B (Secondary): his own department is picked, and its only class.
        assertEquals(listOf(1, 2), vm.state.value.allClasses.map { it.id })
        assertEquals(1 to 1, vm.state.value.departmentId to vm.state.value.classId)
        assertEquals(listOf("5A"), vm.state.value.classes.map { it.label() })
        // Month mode with a date in the month loads that month's sessions, which is how session 2,
        // a day later, appears next to session 1.
        vm.setMode(RegisterMode.Month)
        vm.setDate(LocalDate.parse("2026-01-04"))
        vm.load()
        await { vm.state.value.loaded && !vm.state.value.loading }
        val sami = vm.state.value.students.first { it.name == "Sami Owes" }
        // Worked result: session 1 gives 'A' from the plain absence. Session 2 gives 'M', the type
        // letter of the approved excuse for that day, although its mark also says absent. A
        // session with no mark would give a space.
        assertEquals(listOf(1 to 'A', 2 to 'M'), vm.state.value.sessions.map { it.id to (sami.marks[it.id]?.kind ?: ' ') })
    }
}
