/*
 * Builds TimetableViewModel on one repository and signs in as a teacher, a student and a manager
 * in turn, each with a fresh view model. Expected lesson counts come from the backend's own
 * timetable store. The manager, who has no week of his own, first sees a teacher's week, switches
 * to class mode, and exports the shown week as a PDF file.
 */
package com.ralvavik.school.features.timetable.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.timetable.data.TimetableApi
import com.ralvavik.school.features.timetable.data.TimetableRepository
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

/** The weekly timetable of the signed-in teacher, and of a student's class. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimetableViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * The repository gets listCache and the application as well as the API.
     */
    private val repo = TimetableRepository(standIn.main.create(TimetableApi::class.java), standIn.listCache, app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun teacherAndStudentSeeTheirOwnWeek() = runBlocking {
        // Expectations are derived from the store the backend serves, not fixed counts.
        val store = standIn.backend.store
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val teacher = TimetableViewModel(repo, standIn.session)
        await { teacher.state.value.week != null }
        val w = teacher.state.value.week!!
        assertEquals("teacher", w.kind)
        // Counts the timetable rows for teacher user 3, the signed-in teacher.
        assertEquals(store.timetable.count { it.teacherUserId == 3 }, w.lessons.size)

        standIn.clearAccounts()
        standIn.signIn("student.paid", "student2")
        val student = TimetableViewModel(repo, standIn.session)
        await { student.state.value.week != null }
        assertEquals("class", student.state.value.week!!.kind)
        // Both sides are sorted, so order does not matter but repeated periods still count.
        assertEquals(store.timetable.filter { it.classGroupId == 2 }.map { it.period }.sorted(),
            student.state.value.week!!.lessons.map { it.lesson }.sorted())

        // A manager has no week of his own: he browses a teacher's, then class 5A's "By class", and saves it as PDF.
        standIn.clearAccounts()
        standIn.signIn("manager", "manager1")
        val manager = TimetableViewModel(repo, standIn.session)
        // Without a week of his own, the manager is first shown Tara Teacher's week.
        await { manager.state.value.week?.title == "Tara Teacher" }
        manager.setMode(TimetableMode.CLASS)
        await { manager.state.value.week?.kind == "class" }
        assertEquals("5A" to 2, manager.state.value.week!!.let { it.title to it.lessons.size })
        manager.pdf()
        // pdfBusy is cleared once the export has finished.
        await { !manager.state.value.pdfBusy }
        // ISO_8859_1 maps every byte to a character, so the binary file reads without error;
        // "%PDF" is the PDF header.
        assertTrue(manager.state.value.pdfFile!!.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }
}
