package com.ralvavik.school.features.profile.presentation

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.profile.data.remote.ProfileApi
import com.ralvavik.school.features.profile.data.repository.ProfileRepositoryImpl
import com.ralvavik.school.features.profiledetails.data.remote.ProfileDetailsApi
import com.ralvavik.school.features.profiledetails.data.repository.ProfileDetailsRepository
import com.ralvavik.school.features.profiledetails.presentation.ProfileDetailsViewModel
import com.ralvavik.school.stubs.uploads
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile tab of the signed-in user, through its view models against the stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileViewModelTest {
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())
    private val backend = standIn.backend
    private val session = standIn.session
    private val savedUsers = standIn.savedUsers
    private val main = standIn.main
    private val profileRepo = ProfileRepositoryImpl(main.create(ProfileApi::class.java), main.create(FileUploadApi::class.java))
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

    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) { val v = read(); if (done(v) || System.currentTimeMillis() > end) return v; Thread.sleep(20) }
    }

    @Test fun showsTheSignedInProfileAndDetailsAndAnErrorWithoutSession() {
        runBlocking { standIn.signIn("teacher", "teacher1") }
        vm = ProfileViewModel(session, savedUsers, auth, profileRepo)
        val ready = await({ vm.state.value }) { it is ProfileUiState.Ready } as ProfileUiState.Ready
        assertEquals("Tara Teacher", ready.profile.displayName)
        assertEquals("tara@school.test", ready.profile.email)

        val details = ProfileDetailsViewModel(ProfileDetailsRepository(main.create(ProfileDetailsApi::class.java)), session)
        val shown = await({ details.state.value }) { !it.loading }
        assertEquals("employee", shown.details?.role)
        assertEquals("T001", shown.details?.code)

        // A new avatar is uploaded and saved on the user; removing it clears the user's image.
        var uploaded: Result<String>? = null
        vm.changeAvatar(byteArrayOf(1, 2, 3), "me.jpg") { uploaded = it }
        val key = await({ uploaded }) { it != null }!!.getOrThrow()
        assertArrayEquals(byteArrayOf(1, 2, 3), backend.uploads[key])
        assertEquals(key, backend.store.user(3)?.imageUrl)
        await({ vm.state.value }) { it is ProfileUiState.Ready && it.profile.imageUrl == key }
        var cleared: Result<Unit>? = null
        vm.clearAvatar { cleared = it }
        assertTrue(await({ cleared }) { it != null }!!.isSuccess)
        assertNull(backend.store.user(3)?.imageUrl)
        await({ vm.state.value }) { it is ProfileUiState.Ready && it.profile.imageUrl == null }

        runBlocking { session.clear() }
        vm.refresh()
        assertEquals(ProfileUiState.Error("No session"), await({ vm.state.value }) { it is ProfileUiState.Error })
    }
}
