/*
 * Two tests of the bus assignment screens. The first opens driver 1's bus as the manager, checks
 * one student, taps Move and picks the other driver in the drivers sheet. It then reads both
 * buses' rosters straight from BusAssignmentApi to confirm the student changed bus. The second
 * composes RosterContentColumn on its own with one other driver and checks that the driver's name
 * is shown.
 */
package com.ralvavik.school.features.busassignment.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.busassignment.data.remote.BusAssignmentApi
import com.ralvavik.school.features.busassignment.data.repository.BusAssignmentRepository
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.ui.theme.AppTheme
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Bus assignment: a checked student of the open bus is moved onto the bus picked in the drivers sheet. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoveStudentsTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    @Test fun moveCheckedStudentToAnotherBus() {
        runBlocking { standIn.clearAccounts(); standIn.signIn("manager", "manager1") }
        // The same API instance backs the view model and the direct roster calls below, so those
        // calls read the backend's state rather than the view model's.
        val api = standIn.main.create(BusAssignmentApi::class.java)
        val vm = BusAssignmentViewModel(BusAssignmentRepository(api, standIn.listCache), standIn.session)
        rule.setContent { BusAssignmentScreen(onBack = {}, onManageSchoolAccess = {}, preselectedDriverId = 1, vm = vm) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Lina Paid").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Lina Paid").performClick()
        // The button text counts the checked students: one checked gives "Move 1".
        rule.onNodeWithText("Move 1").performClick()
        // Tapping the other driver in the sheet starts the move; no confirmation step is clicked
        // in this flow.
        rule.onNodeWithText("Second Driver").performClick()
        // Driver 1's bus carried both students; moving one leaves a roster of one.
        rule.waitUntil(10_000) { vm.state.value.roster.size == 1 }
        // runBlocking calls the suspending roster endpoint directly; data!! makes the test fail if
        // the response has no data.
        assertEquals(listOf("Lina Paid"), runBlocking { api.roster(2) }.data!!.map { it.fullName })
        assertEquals(listOf("Sami Owes"), runBlocking { api.roster(1) }.data!!.map { it.fullName })
    }

    /** The swap picker names each other driver, so the user can tell which one to pick. */
    @Test fun swapPickerShowsTheDriversNames() {
        val others = listOf(BusDriver(2, "Second Driver", "7", null, null, null, null, null, 14, 0))
        // RosterContentColumn returns a composable lambda, hence the trailing () inside
        // setContent. It is given the extended theme colours, the other drivers, a colour scheme
        // and two mutable states, the first holding true.
        rule.setContent { RosterContentColumn(AppTheme.MIDNIGHT_NAVY.extended(false), others, lightColorScheme(), mutableStateOf(true), mutableStateOf(null))() }
        rule.onNodeWithText("Second Driver").assertExists()
    }
}
