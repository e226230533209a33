/*
 * Seeds two exams straight into the backend's store, then reads them through ExamScheduleViewModel
 * as a student and as a manager. The student is expected to get exam 1 only. The manager's list
 * also holds only exam 1, with its notes. The manager deletes it, and a second delete of the same
 * id reports false through the callback. Each view model gets its own PermissionsStore, and both
 * share the lazily built repository.
 */
package com.ralvavik.school.features.examschedule.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.examschedule.data.remote.EmployeeLookupApi
import com.ralvavik.school.features.examschedule.data.remote.ExamScheduleApi
import com.ralvavik.school.features.examschedule.data.repository.ExamScheduleRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.stubs.ExamRec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Staff see and delete the department's exams; a student sees only his department's. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExamScheduleViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * Built on first use. Both view models in the test share this instance, with one Retrofit
     * service for each API.
     */
    private val repo by lazy {
        ExamScheduleRepository(standIn.main.create(ExamScheduleApi::class.java), standIn.main.create(EmployeeLookupApi::class.java),
            standIn.main.create(FileUploadApi::class.java))
    }

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun staffDeleteAndStudentSeesOwnDepartment() = runBlocking {
        // The two exams differ in id and in their second and fourth fields; only exam 1 has notes.
        standIn.backend.store.exams += listOf(
            ExamRec(1, 1, null, 1, "2026-12-20", "Final", "uploads/exams/5a.png", "Bring a pencil", "2026-12-01"),
            ExamRec(2, 2, null, 2, "2026-12-21", "Final", "uploads/exams/8b.png", null, "2026-12-01"),
        )
        standIn.clearAccounts()
        standIn.signIn("student.owes", "student1")
        val student = ExamScheduleViewModel(repo, standIn.session, PermissionsStore())
        await { !student.state.value.isLoading }
        // Only id 1 is listed, so exam 2 is kept out of the student's view.
        assertEquals(listOf(1), student.state.value.items.map { it.id })

        standIn.clearAccounts()
        standIn.signIn("manager", "manager1")
        val staff = ExamScheduleViewModel(repo, standIn.session, PermissionsStore())
        await { !staff.state.value.isLoading && staff.state.value.items.isNotEmpty() }
        // A single notes value means the manager's list holds exam 1 alone.
        assertEquals(listOf("Bring a pencil"), staff.state.value.items.map { it.notes })
        // The flag is nullable so that await can tell "no answer yet" apart from a false result.
        var done: Boolean? = null
        staff.deleteExam(1) { done = it }
        await { done != null && !staff.state.value.isLoading }
        assertEquals(true, done)
        assertEquals("Exam deleted", staff.state.value.successMessage)
        // An empty list after the delete shows the view model dropped the exam from its state.
        assertTrue(staff.state.value.items.isEmpty())
        // A second delete of the same exam is refused by the server.
        done = null
        staff.deleteExam(1) { done = it }
        await { done != null }
        assertEquals(false, done)
    }
}
