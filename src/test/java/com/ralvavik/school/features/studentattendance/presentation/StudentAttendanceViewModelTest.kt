/*
 * Checks the student's and the teacher's attendance view models against data placed in the backend
 * store behind StandInApp. The first test saves a lesson through SessionAttendanceRepository with
 * an in-memory Room database and adds one more mark to the store. It then reads the data back,
 * first as the student and then as the teacher. The second test seeds its own lesson and mark and
 * renders the teacher's screen with Compose. Both tests share one StudentAttendanceRepository
 * built from StandInApp's client, and both put an UnconfinedTestDispatcher on Main so view-model
 * coroutines start at once.
 */
package com.ralvavik.school.features.studentattendance.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.studentattendance.data.remote.StudentAttendanceApi
import com.ralvavik.school.features.studentattendance.data.repository.StudentAttendanceRepository
import androidx.room.Room
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi
import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository
import com.ralvavik.school.features.sessionattendance.data.sync.SessionUploader
import com.ralvavik.school.features.sessionattendance.data.sync.SyncScheduler
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem
import com.ralvavik.school.stubs.ClassSession
import com.ralvavik.school.stubs.MarkRec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalTime

/** A student's last 7 days, and the marks a teacher recorded for his students. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentAttendanceViewModelTest {
    /**
     * The Compose rule hosts TeacherStudentsAttendanceScreen in the second test; the first test
     * does not use it.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val repo = StudentAttendanceRepository(standIn.main.create(StudentAttendanceApi::class.java))

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun studentSeesHisWeekAndTeacherHisMarks() = runBlocking {
        standIn.clearAccounts()
        val store = standIn.backend.store
        // Yesterday's date as ISO yyyy-MM-dd text, computed from the current day so the lesson
        // always falls inside the last seven days; the same string is compared against the
        // student's row date below.
        val yesterday = LocalDate.now().minusDays(1).toString()
        // The teacher saves yesterday's lesson with Sami (student 101) absent, as the lesson-attendance screen does.
        val api = standIn.main.create(SessionAttendanceApi::class.java)
        // The in-memory database holds the repository's pending and cached tables only for this
        // one save, and it is closed right after.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val lessons = SessionAttendanceRepository(api, db.pendingSessionDao(), db.cachedAssignmentDao(), db.cachedStudentDao(),
            SyncScheduler(app), SessionUploader(db.pendingSessionDao(), api))
        // saveOnline takes the teacher's id and school id from the user returned by signIn.
        val tara = standIn.signIn("teacher", "teacher1")
        lessons.saveOnline(tara.id, tara.schoolId, 1, 1, LocalDate.parse(yesterday), LocalTime.of(8, 0),
            listOf(StudentAttendanceItem(101, "Sami", 1, isPresent = false)), "uuid-40")
        db.close()
        // The seeded lesson of 2026-01-04 is older than a week: it is not listed.
        store.attendanceMarks += MarkRec(2, 1, 4, true)

        standIn.signIn("student.owes", "student1")
        val vm = StudentAttendanceViewModel(repo, standIn.session)
        await { !vm.state.value.loading && vm.state.value.rows.isNotEmpty() }
        // single() also asserts that the student sees exactly one row, so any extra lesson in the
        // last week fails the test.
        val row = vm.state.value.rows.single()
        assertEquals(Triple(yesterday, false, "Mathematics"), Triple(row.date, row.isPresent, row.subjectName))

        // Signing in again switches the session to the teacher before the next view model reads
        // it.
        standIn.signIn("teacher", "teacher1")
        val teacher = TeacherStudentsAttendanceViewModel(repo, standIn.session)
        await { !teacher.state.value.loading && teacher.state.value.rows.isNotEmpty() }
        assertEquals(listOf("Sami Owes"), teacher.state.value.rows.map { it.studentName })
    }

    /** Sami was at yesterday's lesson: the teacher's screen lists no absent student. */
    @Config(qualifiers = "w400dp-h1400dp")
    @Test fun teacherSeesNoAbsencesWhenAllWerePresent() {
        // The lesson and mark are added to the store before sign-in, so the view model sees them
        // on its first load.
        standIn.backend.store.liveClassSessions += ClassSession(50, 3, 1, 1, LocalDate.now().minusDays(1).toString(), "08:00")
        standIn.backend.store.attendanceMarks += MarkRec(50, 50, 4, true)
        runBlocking { standIn.clearAccounts(); standIn.signIn("teacher", "teacher1") }
        val teacher = TeacherStudentsAttendanceViewModel(repo, standIn.session)
        // The await requires rows to be non-empty, so the screen below is rendered from loaded
        // data and not from the empty initial state.
        await { !teacher.state.value.loading && teacher.state.value.rows.isNotEmpty() }
        rule.setContent { TeacherStudentsAttendanceScreen(onBack = {}, model = teacher) }
        rule.onNodeWithText("No absences").assertExists()
        // Fetching all matching nodes and checking for an empty list confirms that no node at all
        // carries the name.
        assertTrue(rule.onAllNodesWithText("Sami Owes").fetchSemanticsNodes().isEmpty())
    }
}
