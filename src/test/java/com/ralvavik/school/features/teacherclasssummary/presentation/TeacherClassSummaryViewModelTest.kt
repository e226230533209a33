/*
 * Compares the lessons each teacher held on a day with the timetable's lessons for that weekday,
 * through TeacherClassSummaryViewModel signed in as the manager. The first test changes the date,
 * checks Tara's held and expected counts and her progress, then opens her day sheet lesson by
 * lesson. The second slows only the earlier day's request, so its answer comes last, and checks
 * that the newer date stays shown.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.teacherclasssummary.data.remote.TeacherClassSummaryApi
import com.ralvavik.school.features.teacherclasssummary.data.repository.TeacherClassSummaryRepository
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

/** Lessons each teacher held on a day against the timetable's lessons of that weekday. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeacherClassSummaryViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun managerSeesHeldAgainstExpectedLessons() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("manager", "manager1")
        // The repository is built from the summary API and the application.
        val vm = TeacherClassSummaryViewModel(TeacherClassSummaryRepository(standIn.main.create(TeacherClassSummaryApi::class.java), app), standIn.session)
        await { !vm.state.value.loading && vm.state.value.items.isNotEmpty() } // today's first load
        // 2026-01-04 is a Sunday: Tara has two lessons in the timetable and recorded one.
        vm.setDate("2026-01-04")
        // Waiting for expected == 2 rather than loading alone skips the items still left from
        // today's load.
        await { !vm.state.value.loading && vm.state.value.items.singleOrNull()?.expected == 2 }
        val tara = vm.state.value.items.single()
        assertEquals("Tara Teacher" to (1 to 2), tara.teacher to (tara.sessionsToday to tara.expected))
        // Progress is held over expected: 1 / 2 = 0.5.
        assertEquals(0.5f, tara.progress)
        assertEquals(1 to 2, vm.state.value.totalSessions to vm.state.value.totalAssigned)

        // Her day sheet: lesson 1 held, lesson 2 not.
        vm.openDetail(tara)
        // The day sheet has its own loading flag, separate from the summary.
        await { !vm.state.value.detailLoading && vm.state.value.detail != null }
        // Each lesson is paired with whether it was held.
        assertEquals(listOf(1 to true, 2 to false), vm.state.value.detail!!.lessons.map { it.lesson to it.done })
    }

    @Test fun anEarlierDayAnsweringLastLeavesTheNewDayShown() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("manager", "manager1")
        // The Sunday's summary answers a second late, after the Monday's.
        val slow = standIn.okHttp.newBuilder().addInterceptor { chain ->
            if (chain.request().url.queryParameter("date") == "2026-01-04") Thread.sleep(1_000)
            chain.proceed(chain.request())
        }.build()
        // Retrofit is rebuilt on the slow client, so only this view model's calls are delayed.
        val api = standIn.main.newBuilder().client(slow).build().create(TeacherClassSummaryApi::class.java)
        val vm = TeacherClassSummaryViewModel(TeacherClassSummaryRepository(api, app), standIn.session)
        await { !vm.state.value.loading && vm.state.value.items.isNotEmpty() }
        vm.setDate("2026-01-04")
        // The second date is set while the Sunday's request is still asleep, so the Monday answers
        // first.
        vm.setDate("2026-01-05")
        await { !vm.state.value.loading }
        // 1.5 seconds is longer than the 1-second delay, so the Sunday's late answer has arrived
        // before state is read.
        Thread.sleep(1_500)
        val s = vm.state.value
        // The Monday shows 0 held of 1 assigned; if the late answer had been applied, the date
        // would be the Sunday and the counts 1 of 2.
        assertEquals("2026-01-05" to (0 to 1), s.date to (s.totalSessions to s.totalAssigned))
    }
}
