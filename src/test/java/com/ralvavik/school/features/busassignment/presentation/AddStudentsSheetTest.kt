/*
 * Drives BusAssignmentScreen on driver 2's bus as the manager. Once the driver and roster have
 * loaded, the add-students sheet is opened and its filter for students without a bus is turned
 * off. A student already riding another bus is then checked and assigned, and the move is
 * confirmed. The view model's state is read directly to wait for each load. The test ends when the
 * roster and the overview's per-driver counts both show the move.
 */
package com.ralvavik.school.features.busassignment.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.busassignment.data.remote.BusAssignmentApi
import com.ralvavik.school.features.busassignment.data.repository.BusAssignmentRepository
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

/** On screen: the add-students sheet moves a student from another bus after the confirmation. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddStudentsSheetTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    @Test fun moveStudentOntoThisBus() {
        runBlocking { standIn.clearAccounts(); standIn.signIn("manager", "manager1") }
        val vm = BusAssignmentViewModel(BusAssignmentRepository(standIn.main.create(BusAssignmentApi::class.java), standIn.listCache), standIn.session)
        // preselectedDriverId opens the screen on driver 2's bus without a pick in the drivers
        // list.
        rule.setContent { BusAssignmentScreen(onBack = {}, onManageSchoolAccess = {}, preselectedDriverId = 2, vm = vm) }
        rule.waitUntil(10_000) { vm.state.value.driver != null && !vm.state.value.rosterLoading }
        rule.onNodeWithText("Add students").performClick()
        // Everyone rides bus 1: with "only students with no bus" turned off, both show.
        rule.waitUntil(10_000) { vm.state.value.picker.departments.isNotEmpty() && !vm.state.value.picker.loading }
        // onNode needs exactly one match, so the filter switch is the only toggleable node here;
        // while it is on, students who already ride a bus are hidden.
        rule.onNode(isToggleable()).performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Sami Owes").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Sami Owes").performClick()
        // Checking one student who rides another bus makes the sheet count it separately from
        // students with no bus.
        rule.onNodeWithText("1 from other buses").assertExists()
        rule.onNodeWithText("Assign 1").performClick()
        // Because the checked student is leaving another bus, Assign asks first, and Confirm sends
        // the move.
        rule.onNodeWithText("Confirm").performClick()
        // The move reloads the roster and the buses' overview side by side: wait for both.
        rule.waitUntil(10_000) { vm.state.value.roster.isNotEmpty() && vm.state.value.overview!!.drivers.map { it.studentCount } == listOf(1, 1) }
        assertEquals(listOf("Sami Owes"), vm.state.value.roster.map { it.name })
    }
}
