/*
 * Signs two accounts in through auth so both are saved, then calls SwitchUserViewModel.switchTo
 * three times and checks which callback fires. The teacher's switch ends in onDone, the student
 * who owes ends in onLocked with the amount owed, and the teacher again ends in onSessionExpired
 * once his refresh token is logged out on the server. One outcome variable records whichever
 * callback ran, and it is reset to null before each switch so polling waits for the new answer.
 */
package com.ralvavik.school.features.switchuser.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi
import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.features.auth.data.remote.dto.LogoutRequestDto
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository
import com.ralvavik.school.session.LoginPrefill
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

/** Picking a saved account signs in as it; a student who owes ends on the lock; a revoked one goes to login. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwitchUserViewModelTest {
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())
    private val session = standIn.session
    private val savedUsers = standIn.savedUsers
    private val authApi = standIn.authApi
    private val main = standIn.main
    private val auth = standIn.auth
    /**
     * Access checks are created from main, the same client as sign-in, so they reach the same
     * backend.
     */
    private val appAccess = AppAccessRepository(main.create(AppAccessApi::class.java), ReceiptsRepository(main.create(ReceiptsApi::class.java)))

    /**
     * Set in init so Main is replaced before any view model launches work; the unconfined
     * dispatcher runs those coroutines at once.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    /**
     * Polls read every 20 ms for up to 10 seconds and returns the last value even on timeout, so
     * the assertion after it fails with the real value instead of hanging.
     */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) { val v = read(); if (done(v) || System.currentTimeMillis() > end) return v; Thread.sleep(20) }
    }

    @Test fun switchingSignsInAsTheSavedAccountOrLocksOrAsksToSignIn() {
        // Starts from no saved accounts, so the list holds exactly the two logins below.
        standIn.clearAccounts()
        runBlocking { auth.login("teacher", "teacher1"); auth.login("student.owes", "student1") }
        val prefill = LoginPrefill()
        val vm = SwitchUserViewModel(savedUsers, session, auth, appAccess, prefill)
        // Expected order is 4 then 3: the student, signed in last, comes before the teacher.
        assertEquals(listOf(4, 3), await({ vm.state.value }) { it.users.size == 2 }.users.map { it.id })
        // Reads the current state on each call and throws if the id is not listed.
        fun saved(id: Int) = vm.state.value.users.first { it.id == id }

        var outcome: Any? = null
        vm.switchTo(saved(3), onDone = { outcome = "main" }, onLocked = { _, owed -> outcome = owed })
        assertEquals("main", await({ outcome }) { it != null })
        assertEquals(3, runBlocking { session.currentUser()?.id })
        assertEquals(3, await({ vm.state.value }) { it.activeUserId == 3 }.activeUserId)

        outcome = null
        vm.switchTo(saved(4), onDone = { outcome = "main" }, onLocked = { _, owed -> outcome = owed })
        // onLocked's second argument is the amount owed, compared here as a Double.
        assertEquals(1_500_000.0, await({ outcome }) { it != null })

        // The teacher's saved session was revoked elsewhere: back to login with the user code filled in.
        runBlocking { authApi.logout(LogoutRequestDto(saved(3).refreshToken)) }
        outcome = null
        vm.switchTo(saved(3), onDone = { outcome = "main" }, onSessionExpired = { outcome = "login" })
        assertEquals("login", await({ outcome }) { it != null })
        assertEquals("T001", prefill.username)
    }
}
