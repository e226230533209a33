package com.ralvavik.school.features.profile.presentation

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.auth.data.remote.dto.RefreshRequestDto
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.profile.data.remote.ProfileApi
import com.ralvavik.school.features.profile.data.repository.ProfileRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Signing out from the profile tab ends the session here and on the server; the account stays saved. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignOutTest {
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())
    private val session = standIn.session
    private val savedUsers = standIn.savedUsers
    private val authApi = standIn.authApi
    private val main = standIn.main
    private val auth = standIn.auth

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    private lateinit var vm: ProfileViewModel

    /**
     * The view model's refresh saves the user to the saved accounts after the state the test waits for. It ends here,
     * while Main is still the test's: a DataStore edit runs its change on its caller's dispatcher, so one caught by
     * resetMain would wait for Main for good and keep that process-wide store from every later test in the JVM.
     */
    @After fun stop() {
        if (::vm.isInitialized) runBlocking { vm.viewModelScope.coroutineContext.job.cancelAndJoin() }
        Dispatchers.resetMain(); standIn.close()
    }

    @Test fun signOutClearsTheSessionAndRevokesItsRefreshToken() {
        standIn.clearAccounts()
        runBlocking { auth.login("student.paid", "student2") }
        val refreshToken = runBlocking { session.currentUser()!!.refreshToken }
        vm = ProfileViewModel(session, savedUsers, auth, ProfileRepositoryImpl(main.create(ProfileApi::class.java), main.create(FileUploadApi::class.java)))
        var toLogin = false
        vm.logout { toLogin = true }
        val end = System.currentTimeMillis() + 10_000
        while (!toLogin && System.currentTimeMillis() < end) Thread.sleep(20)

        assertEquals(true, toLogin)
        assertNull(runBlocking { session.currentUser() })
        assertEquals(listOf(5), runBlocking { savedUsers.currentList().map { it.id } })
        assertEquals(401, runBlocking { authApi.refresh(RefreshRequestDto(refreshToken)).code() })
    }
}
