/*
 * Renders DriversScreen with a DriversViewModel whose repositories call the StandInApp backend,
 * signed in as the manager. One test checks the heading and a driver card, then opens that
 * driver's edit form. The other narrows the list with the department chips, then types a date of
 * birth into the form and saves it. It reads the driver back through the API to check the saved
 * date. Each test waits on the Compose tree for network-loaded content before acting, and the
 * StandInApp is closed after every test.
 */
package com.ralvavik.school.features.drivers.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.cartypes.data.CarTypeRepository
import com.ralvavik.school.features.drivers.data.DriverApi
import com.ralvavik.school.features.drivers.data.DriverRepository
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.transportcommon.data.TransportCommonApi
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On screen: the drivers list (stats and one card per driver); a card opens the driver's form; department chips, date of birth. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DriversScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * JUnit creates a new instance for each test method, so each test gets its own StandInApp,
     * closed in stop.
     */
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())
    /**
     * The StandInApp's list cache is passed to all three repositories.
     */
    private val cache = standIn.listCache

    @After fun stop() { standIn.close() }

    /**
     * Each call builds a fresh view model. Tests call it only after signing in, so the session
     * already holds the manager.
     */
    private fun model() = DriversViewModel(
        DriverRepository(standIn.main.create(DriverApi::class.java), standIn.main.create(FileUploadApi::class.java), cache),
        CarTypeRepository(standIn.main.create(com.ralvavik.school.features.cartypes.data.CarTypeApi::class.java), cache),
        TransportCommonRepository(standIn.main.create(TransportCommonApi::class.java), cache), standIn.session,
    )

    @Test fun listThenEditForm() {
        // Accounts are cleared and the manager is signed in before the model is built.
        runBlocking { standIn.clearAccounts(); standIn.signIn("manager", "manager1") }
        val vm = model()
        rule.setContent { DriversScreen(onBack = {}, onAssignBus = {}, m = vm) }
        // Waits for the first driver card, which appears once the list has loaded from the
        // backend.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Driver Demo").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("DRIVERS").assertExists()
        // The card's subtitle joins car type, plate and department, separated by a middle dot with
        // two spaces on each side.
        rule.onNodeWithText("Coaster  ·  12345 A  ·  Primary").assertExists()
        rule.onNodeWithText("Driver Demo").performClick()
        // The form is recognised by its "Edit driver" title.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Edit driver").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Login: R001").assertExists()
    }

    /** The department chips narrow the list; the form's date of birth is saved with the driver. */
    @Test @Config(qualifiers = "w400dp-h1400dp")
    fun departmentFilterAndDateOfBirth() {
        // This test runs on the taller 1400dp screen from its own Config.
        runBlocking { standIn.clearAccounts(); standIn.signIn("manager", "manager1") }
        val vm = model()
        rule.setContent { DriversScreen(onBack = {}, onAssignBus = {}, m = vm) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Driver Demo").fetchSemanticsNodes().isNotEmpty() }
        // The Primary chip hides Second Driver, and All departments brings it back.
        rule.onNodeWithText("Primary").performClick()
        rule.onNodeWithText("Second Driver").assertDoesNotExist()
        rule.onNodeWithText("All departments").performClick()
        rule.onNodeWithText("Second Driver").assertExists()
        rule.onNodeWithText("Driver Demo").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Edit driver").fetchSemanticsNodes().isNotEmpty() }
        // The field is found by its label, scrolled into view and then typed into. onNode requires
        // exactly one match.
        rule.onNode(hasSetTextAction() and hasText("Date of birth")).performScrollTo().performTextInput("1985-04-12")
        rule.onNodeWithText("Save").performClick()
        // The form closing means the save has finished.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Edit driver").fetchSemanticsNodes().isEmpty() }
        // Reads the drivers straight from the backend through the API, bypassing the view model
        // and the cache.
        val saved = runBlocking { standIn.main.create(DriverApi::class.java).list(1) }.data!!.first { it.driverName == "Driver Demo" }
        // Only the first 10 characters are compared, so a stored value with a time part, such as
        // 1985-04-12T00:00:00, still matches.
        assertEquals("1985-04-12", saved.dateOfBirth?.take(10))
    }
}
