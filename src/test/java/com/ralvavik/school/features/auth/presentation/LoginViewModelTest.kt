package com.ralvavik.school.features.auth.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi
import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.features.notifications.data.DeviceTokenApi
import com.ralvavik.school.features.notifications.data.PushRegistrar
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository
import com.ralvavik.school.session.LoginPrefill
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With the payment lock: the login form against the stand-in. A blank field and a
 * wrong password show an error; a student who owes ends on the lock, a paid-up student in the app.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val session = standIn.session
    private val main = standIn.main
    private val auth = standIn.auth
    private val vm by lazy {
        LoginViewModel(
            auth, PushRegistrar(session, main.create(DeviceTokenApi::class.java)),
            AppAccessRepository(main.create(AppAccessApi::class.java), ReceiptsRepository(main.create(ReceiptsApi::class.java))),
            LoginPrefill(),
        )
    }

    init { Dispatchers.setMain(Dispatchers.Unconfined) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    /** Signs in and waits for the outcome: "main", "lock:<amount>" or "error:<message>". */
    private fun signIn(user: String, password: String): String {
        var outcome: String? = null
        vm.onUsernameChange(user)
        vm.onPasswordChange(password)
        vm.login(onSuccess = { outcome = "main" }, onLocked = { _, owed -> outcome = "lock:${owed.toLong()}" })
        val end = System.currentTimeMillis() + 10_000
        while (outcome == null && vm.state.value.error == null && System.currentTimeMillis() < end) Thread.sleep(20)
        return outcome ?: "error:${vm.state.value.error}"
    }

    @Test fun signInRoutesByBalanceAndShowsErrors() {
        standIn.clearAccounts()
        assertEquals("error:Enter your username and password", signIn("teacher", ""))
        assertEquals("error:Invalid username or password", signIn("teacher", "nope"))
        assertEquals("lock:1500000", signIn("student.owes", "student1"))
        assertEquals("main", signIn("student.paid", "student2"))
        assertEquals(5, runBlocking { session.currentUser()?.id })
        // The user code the login form pre-fills for a saved account whose session expired also signs in.
        assertEquals("main", signIn("T001", "teacher1"))
        assertTrue(vm.state.value.password.isEmpty())
    }
}
