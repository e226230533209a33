/*
 * Checks MySubjectsViewModel for a teacher and MyScheduleViewModel for a student, both reading the
 * same SubjectRepositoryImpl. Each view model needs its load call, loadForCurrentUser or
 * loadFromSession, after construction. Only then does the test poll until isLoading clears and
 * read the state.
 */
package com.ralvavik.school.features.subjects.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.subjects.data.SubjectRepositoryImpl
import com.ralvavik.school.features.subjects.data.SubjectsApi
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

/** The teacher's subjects with their classes, and the student's weekly schedule. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MySubjectsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val repo by lazy { SubjectRepositoryImpl(standIn.main.create(SubjectsApi::class.java)) }

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun teacherSubjectsAndStudentSchedule() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = MySubjectsViewModel(repo, standIn.session)
        vm.loadForCurrentUser()
        await { !vm.state.value.isLoading }
        val s = vm.state.value
        // totalClasses is 2 while the per-subject class groups sum to 3, so totalClasses is not
        // that sum.
        assertEquals(Triple(3, 2, 3), Triple(s.totalSubjects, s.totalClasses, s.subjects.sumOf { it.classGroups.size }))
        assertEquals(setOf("Mathematics", "English", "Science"), s.subjects.map { it.subjectName }.toSet())

        // Clears accounts again so the schedule view model reads only the student from the
        // session.
        standIn.clearAccounts()
        standIn.signIn("student.paid", "student2")
        val schedule = MyScheduleViewModel(repo, standIn.session)
        schedule.loadFromSession()
        await { !schedule.state.value.isLoading }
        assertEquals(ScheduleMode.Student, schedule.state.value.mode)
        // Five day entries even though only one holds a lesson, so days without lessons are kept.
        assertEquals(5, schedule.state.value.days.size)
        // Lina's class has one lesson: Science, Monday's first.
        assertEquals(listOf(Triple(2, 1, "Science")), schedule.state.value.days.flatMap { d -> d.lessons.map { Triple(d.weekDayId, it.lessonNumber, it.subjectName) } })
    }
}
