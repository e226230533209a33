/*
 * Robolectric test driving CallsViewModel over a real CallsRepository whose Retrofit API comes
 * from StandInApp's main client, with three roles signed in one after another. The main dispatcher
 * is replaced by an UnconfinedTestDispatcher, and await polls StateFlows until the expected state
 * appears. Each role is checked through a freshly built repository and view model sharing the same
 * session object.
 */
package com.ralvavik.school.features.calls.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.features.calls.data.CallsApi
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.domain.CallDirection
import com.ralvavik.school.features.calls.domain.CallStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Calls tab (call gate, call hours, history, missed badge, new-call contacts) against the stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val repo = CallsRepository(app, standIn.main.create(CallsApi::class.java), standIn.session, standIn.json)

    /**
     * Kept as a field so the test can drive its scheduler: unconfined dispatch runs launched work
     * at once, but delayed work waits until the scheduler's virtual time is advanced.
     */
    private val main = UnconfinedTestDispatcher()

    /**
     * Set in the constructor, before any view model exists, because view models launch on
     * Dispatchers.Main as soon as they are created.
     */
    init { Dispatchers.setMain(main) }

    /**
     * Restores the real Main dispatcher and shuts StandInApp down after each test, so later tests
     * do not inherit the test dispatcher.
     */
    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun teacherSeesHistoryAndContactsAndAStudentWithCallsOffSeesNone() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = CallsViewModel(repo, standIn.session, AppForeground())
        // The view model loads config on creation, so waiting for enabled ensures the teacher's
        // config has arrived before the missed count is read.
        await { vm.config.value.enabled }
        assertEquals(1, vm.config.value.missed)

        vm.onShown()
        // onShown loads history and clears the badge, and these settle at different times, so all
        // three conditions are awaited together.
        await { vm.history.value != null && !vm.loading.value && vm.config.value.missed == 0 }
        val history = vm.history.value!!
        assertEquals(listOf("Paul Parent", "Dana Director", "Dana Director"), history.map { it.peerName })
        assertEquals(listOf(CallStatus.ENDED, CallStatus.MISSED, CallStatus.ENDED), history.map { it.status })
        assertEquals(listOf(CallDirection.IN, CallDirection.IN, CallDirection.OUT), history.map { it.direction })
        assertEquals(0, vm.config.value.missed)
        // The badge stays cleared on the server too.
        repo.refreshConfig()
        // A fresh server read still reports zero, which shows the clearing was sent to the backend
        // and not only applied in memory.
        assertEquals(0, repo.config.value.missed)

        // An empty query lists every contact, expected in name order.
        vm.searchContacts("")
        await { vm.contacts.value != null }
        assertEquals(listOf("Dana Director", "Mark Manager", "Paul Parent"), vm.contacts.value!!.map { it.name })
        vm.searchContacts("mark")
        // Advancing virtual time skips the debounce instantly, instead of the test sleeping in
        // real time.
        main.scheduler.advanceUntilIdle() // the 300 ms typing pause
        await { vm.contacts.value?.size == 1 }
        assertEquals(listOf(2), vm.contacts.value!!.map { it.userId })

        // Students have calls off here: the gate stays closed (MainScreen hides the tab) and showing loads nothing.
        standIn.signIn("student.paid", "student2")
        val student = CallsViewModel(CallsRepository(app, standIn.main.create(CallsApi::class.java), standIn.session, standIn.json),
            standIn.session, AppForeground())
        // Waiting for the new user's id ensures the view model has picked up the student session
        // before the config is refreshed through its repository.
        await { student.config.value.userId == 5 }
        student.repository.refreshConfig()
        await { !student.config.value.enabled }
        assertFalse(student.config.value.enabled)

        // A parent may call only within the seed's call hours: on a Sunday the window is shut and every contact locked.
        standIn.signIn("parent", "parent1")
        // Shifts the backend clock by the gap in seconds between a chosen weekend instant and now,
        // so the server judges call hours at that instant while the device clock stays real.
        standIn.backend.clockOffset = Instant.parse("2026-12-13T10:00:00Z").epochSecond - System.currentTimeMillis() / 1000
        val parent = CallsViewModel(CallsRepository(app, standIn.main.create(CallsApi::class.java), standIn.session, standIn.json),
            standIn.session, AppForeground())
        await { parent.config.value.userId == 6 }
        parent.repository.refreshConfig()
        await { !parent.config.value.windowOpen }
        assertFalse(parent.config.value.windowOpen)
        parent.searchContacts("")
        await { parent.contacts.value != null }
        // Collapsing canCall into a set checks all contacts at once: {false} means the list is
        // non-empty and no contact is callable, while any callable contact would give {false,
        // true}.
        assertEquals(setOf(false), parent.contacts.value!!.map { it.canCall }.toSet())
        // Only the first contact's locked text is checked, against the hours the server reports.
        assertEquals("Calls are open Monday to Friday, 07:30-15:30.", parent.contacts.value!!.first().lockedText)
    }
}
