/*
 * Drives SplashViewModel through its four routes by changing the signed-in and saved accounts
 * between runs, and builds a fresh view model for each decision. StandInApp supplies the session,
 * the saved-user list and the network client from which the access and receipts repositories are
 * built. Each decision polls until the state leaves Loading. The order of the steps matters,
 * because every check depends on the accounts left by the step before it.
 */
package com.ralvavik.school.features.splash.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi
import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository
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
 * Where the app starts. No session and no saved account go to login, a saved
 * account to the account picker, a student who owes more than the rule allows to the payment lock,
 * a paid-up student to main.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashViewModelTest {
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())
    private val session = standIn.session
    private val savedUsers = standIn.savedUsers
    private val main = standIn.main
    private val appAccess = AppAccessRepository(main.create(AppAccessApi::class.java), ReceiptsRepository(main.create(ReceiptsApi::class.java)))

    // Real time: the splash waits its minimum 800 ms.
    init { Dispatchers.setMain(Dispatchers.Unconfined) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    /**
     * Returns Loading unchanged if 10 seconds pass, so a stuck view model fails the following
     * assertion instead of hanging the test.
     */
    private fun decision(): SplashUiState {
        val vm = SplashViewModel(session, savedUsers, appAccess)
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value == SplashUiState.Loading && System.currentTimeMillis() < end) Thread.sleep(20)
        return vm.state.value
    }

    /**
     * Signs in and also stores the user among the saved accounts, which the GoToSwitchUser check
     * below relies on after the session is cleared.
     */
    private fun signIn(user: String, password: String) = runBlocking {
        val u = standIn.signIn(user, password)
        savedUsers.saveOrUpdate(u)
    }

    @Test fun startRoutesByAccountAndBalance() {
        standIn.clearAccounts()
        assertEquals(SplashUiState.GoToLogin, decision())

        signIn("student.owes", "student1")
        val lock = decision()
        assertTrue(lock is SplashUiState.GoToPaymentLock)
        assertEquals(1_500_000.0, (lock as SplashUiState.GoToPaymentLock).amountOwed, 0.0)

        signIn("student.paid", "student2")
        assertEquals(SplashUiState.GoToMain, decision())

        // The session is cleared but the saved accounts stay, so the splash offers the account
        // picker rather than login.
        runBlocking { session.clear() }
        assertEquals(SplashUiState.GoToSwitchUser, decision())
    }
}
