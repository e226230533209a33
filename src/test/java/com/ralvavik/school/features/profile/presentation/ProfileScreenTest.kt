/*
 * Drives the profile screen in Compose under Robolectric. A teacher is signed in through
 * StandInApp, and the profile and details view models are built on Retrofit services from its main
 * client. The screen is shown with both view models and a ThemeViewModel. Once the teacher's code
 * T001 appears, the test changes user 3's phone in the backend store, swipes down on the root and
 * waits for the new number. That only passes if the pull fetches the details again instead of
 * keeping the first card. Main is swapped for the whole test and restored in stop.
 */
package com.ralvavik.school.features.profile.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.profile.data.remote.ProfileApi
import com.ralvavik.school.features.profile.data.repository.ProfileRepositoryImpl
import com.ralvavik.school.features.profiledetails.data.remote.ProfileDetailsApi
import com.ralvavik.school.features.profiledetails.data.repository.ProfileDetailsRepository
import com.ralvavik.school.features.profiledetails.presentation.ProfileDetailsViewModel
import com.ralvavik.school.ui.theme.ThemeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile tab on screen: pulling down reloads the details card, which then shows what changed on the server. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    /**
     * Runs at construction, before any view model exists, so work their constructors start in
     * viewModelScope goes to the unconfined test dispatcher at once.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    /**
     * Set only once the test builds it; stop checks isInitialized so a test that fails before that
     * point still restores Main and closes StandInApp.
     */
    private lateinit var profileVm: ProfileViewModel

    /** The view model's saved-accounts edit ends while Main is still the test's (see ProfileViewModelTest.stop). */
    @After fun stop() {
        if (::profileVm.isInitialized) runBlocking { profileVm.viewModelScope.coroutineContext.job.cancelAndJoin() }
        Dispatchers.resetMain(); standIn.close()
    }

    @Test fun pullReloadsDetails() {
        runBlocking { standIn.clearAccounts(); standIn.signIn("teacher", "teacher1") }
        val main = standIn.main
        profileVm = ProfileViewModel(standIn.session, standIn.savedUsers, standIn.auth,
            ProfileRepositoryImpl(main.create(ProfileApi::class.java), main.create(FileUploadApi::class.java)))
        val detailsVm = ProfileDetailsViewModel(ProfileDetailsRepository(main.create(ProfileDetailsApi::class.java)), standIn.session)
        rule.setContent { ProfileScreen(onLogout = {}, onNavigateToArchive = {}, profileVm = profileVm, themeVm = ThemeViewModel(app), detailsVm = detailsVm) }
        // The first wait proves the details card has loaded before the server value changes, so
        // the new phone can only appear through the reload; each wait gives up after 10 seconds.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("T001").fetchSemanticsNodes().isNotEmpty() }
        // Written straight into the backend store after the first load; the !! fails the test if
        // the store has no user 3.
        standIn.backend.store.user(3)!!.phone = "+9647501112233"
        rule.onRoot().performTouchInput { swipeDown() }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("+9647501112233").fetchSemanticsNodes().isNotEmpty() }
    }
}
