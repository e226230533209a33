package com.ralvavik.school.ui.academiccalendar

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The calendar on screen: a status filter narrows the month's days and Clear brings them all back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AcademicCalendarScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    @After fun stop() { standIn.close() }

    @Test fun clearFiltersShowsEveryDay() {
        // The stand-in's clock on the 15th of this month, so the seeded days fall in the month on screen.
        val mid = LocalDate.now().withDayOfMonth(15)
        // The offset is the number of seconds from now to noon UTC on the 15th. For example, at
        // noon UTC on the 20th it is -5 × 86400 = -432000.
        standIn.backend.clockOffset = mid.atTime(12, 0).toEpochSecond(ZoneOffset.UTC) - Instant.now().epochSecond
        val api = Retrofit.Builder().baseUrl(standIn.backend.baseUrl).client(standIn.okHttp)
            .addConverterFactory(GsonConverterFactory.create()).build().create(AcademicCalendarApi::class.java)
        runBlocking { standIn.clearAccounts(); standIn.signIn("manager", "manager1") }
        val vm = AcademicCalendarViewModel(1, 2, AcademicCalendarRepository(api))
        rule.setContent { AcademicCalendarScreen(schoolId = 1, onBack = {}, departmentId = 2, vm = vm) }
        // Waits up to 10 seconds for the network load; Parents' evening is a seeded day, used as
        // the sign that the month's days have arrived.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Parents' evening").fetchSemanticsNodes().isNotEmpty() }
        // isSelectable limits the match to the selectable filter control, rather than any other
        // node whose text is Exam.
        rule.onNode(hasText("Exam") and isSelectable()).performClick()
        rule.onNodeWithText("Parents' evening").assertDoesNotExist()
        rule.onNodeWithText("Mid-year exams begin").assertExists()
        rule.onNodeWithText("Clear").performClick()
        rule.onNodeWithText("Parents' evening").assertExists()
        // Clear shows only while a filter is set, so its absence confirms the filter was reset.
        rule.onNodeWithText("Clear").assertDoesNotExist()
    }
}
