/*
 * Tests SessionAttendanceViewModel and PendingSyncViewModel against StandInApp's backend, with an
 * in-memory Room database for pending sessions and cached assignments and students. Each test
 * builds its repository with repo(), whose OkHttp client adds two interceptors. One throws
 * ConnectException while offline is true; the other holds any request with classGroupId=1 on
 * rosterGate when one is set. openedPage sets a pending lesson target before building the view
 * model, so the page opens on that class and subject, then waits for the roster. The tests cover a
 * day set through openLesson, a save queued offline and later sent by retryAll, and a late roster
 * from an earlier class.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.realtime.PendingLessonTarget
import com.ralvavik.school.features.saves.openLesson
import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi
import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository
import com.ralvavik.school.features.sessionattendance.data.sync.SessionUploader
import com.ralvavik.school.features.sessionattendance.data.sync.SyncScheduler
import java.net.ConnectException
import java.time.LocalDate
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** A teacher saves a lesson's attendance; without a network it waits in the queue; My saves opens a missed day. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionAttendanceViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * allowMainThreadQueries lets DAO calls made from the test thread or Main run without Room
     * rejecting them; the database is closed in stop.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()

    /** True: every request fails to connect, as with no network. */
    @Volatile private var offline = false

    /** Set: class 5A's roster request waits until it is opened. */
    @Volatile private var rosterGate: CountDownLatch? = null

    init {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // runCatching because WorkManager.initialize throws once WorkManager is already
        // initialized in the process, as it is from the second test on.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
    }

    @After fun stop() { Dispatchers.resetMain(); db.close(); standIn.close() }

    private fun repo(): SessionAttendanceRepository {
        // Interceptors run in the order added, so an offline request fails before it can wait on
        // the roster gate.
        val client = standIn.okHttp.newBuilder()
            .addInterceptor { if (offline) throw ConnectException("offline") else it.proceed(it.request()) }
            .addInterceptor { if (it.request().url.queryParameter("classGroupId") == "1") rosterGate?.await(); it.proceed(it.request()) }.build()
        // A Retrofit service of its own, so these interceptors touch only the attendance API and
        // not StandInApp's main client used for sign-in.
        val api = Retrofit.Builder().baseUrl(standIn.backend.baseUrl).client(client)
            .addConverterFactory(standIn.json.asConverterFactory("application/json".toMediaType())).build()
            .create(SessionAttendanceApi::class.java)
        // The uploader and the repository share one pending-session DAO.
        val uploader = SessionUploader(db.pendingSessionDao(), api)
        return SessionAttendanceRepository(api, db.pendingSessionDao(), db.cachedAssignmentDao(), db.cachedStudentDao(), SyncScheduler(app), uploader)
    }

    /** Opens the page as a lesson link does (class 5A, English) and waits for its roster. */
    private fun openedPage(repo: SessionAttendanceRepository): SessionAttendanceViewModel {
        // Set before the view model exists, so its constructor picks up class group 1 and subject
        // 2.
        PendingLessonTarget.set(1, 2)
        val vm = SessionAttendanceViewModel(repo, standIn.session)
        await { vm.state.value.selectedSubject != null && vm.state.value.students.isNotEmpty() }
        return vm
    }

    @Test fun missedLessonFromMySavesIsSavedForItsDay() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        // Three days back, so the saved session's date can only come from the openLesson entry,
        // not from today.
        val day = LocalDate.now().minusDays(3)
        openLesson(1, 3, 2, day.toString(), "08:50")
        val vm = openedPage(repo())
        vm.save()
        await { vm.state.value.saved }
        // last() is the session this save added; the second test shows the list growing by one per
        // sent lesson.
        val session = standIn.backend.store.liveClassSessions.last()
        assertEquals(listOf(day.toString(), "08:50", 2), listOf(session.date, session.startTime, session.subjectId))
    }

    @Test fun offlineSaveIsQueuedListedThenSent() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val repo = repo()
        val vm = openedPage(repo)
        // Counted while still online; the queued save must leave it unchanged until the retry.
        val before = standIn.backend.store.liveClassSessions.size
        offline = true
        vm.save()
        await { vm.state.value.saved }
        assertEquals("Saved on the phone. It will be sent automatically when the internet is back.", vm.state.value.message)

        val pending = PendingSyncViewModel(repo)
        // Collected so the state keeps updating while the test reads state.value; cancelled at the
        // end so runBlocking can return.
        val watch = launch(Dispatchers.IO) { pending.state.collect {} }
        await { pending.state.value.items.size == 1 }
        assertEquals(listOf("pending"), pending.state.value.items.map { it.status })
        assertEquals(listOf("5A - English"), pending.state.value.items.map { it.title })
        assertEquals(before, standIn.backend.store.liveClassSessions.size)

        offline = false
        // offline is cleared first, so the retried upload reaches the server.
        pending.retryAll()
        await { pending.state.value.items.all { it.status == "synced" } }
        assertEquals(listOf("synced"), pending.state.value.items.map { it.status })
        assertTrue(standIn.backend.store.liveClassSessions.size == before + 1)
        watch.cancel()
    }

    @Test fun lateRosterOfThePreviousClassDoesNotReplaceTheChosenClass() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = openedPage(repo())
        val classes = vm.state.value.classGroups
        // The gate is set only now, so the roster load in openedPage has already passed through.
        val gate = CountDownLatch(1).also { rosterGate = it }
        // Class 1's roster request blocks on the gate; class 2 is chosen straight after, so its
        // roster arrives first.
        vm.selectClass(classes.single { it.classGroupId == 1 })
        vm.selectClass(classes.single { it.classGroupId == 2 })
        await { vm.state.value.students.isNotEmpty() }
        // Class 1's roster is released only after class 2's is shown; if rosters were applied in
        // arrival order, 5A's students would now replace student 102.
        gate.countDown()
        Thread.sleep(1_000) // 5A's roster has arrived by now
        assertEquals(2 to listOf(102), vm.state.value.selectedClass?.classGroupId to vm.state.value.students.map { it.studentId })
    }
}
