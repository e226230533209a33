package com.ralvavik.school.features.weeklyreport.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.weeklyreport.data.remote.WeeklyReportApi
import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository
import com.ralvavik.school.features.weeklyreportmanager.data.remote.WeeklyReportManagerApi
import com.ralvavik.school.features.weeklyreportmanager.data.repository.WeeklyReportManagerRepository
import com.ralvavik.school.features.weeklyreportmanager.presentation.WeeklyReportManagerViewModel
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationRepository
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A teacher sends a class's weekly report; it shows in the teacher's list, the student reads
 * the ratings, and the manager's summary counts it (the other classes stay missing). A second send of
 * the same class and week is refused.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeeklyReportViewModelsTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * allowMainThreadQueries lets the translation DAO run on the test thread, which Robolectric
     * treats as main.
     */
    private val words = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).allowMainThreadQueries().build()
    private val repo by lazy {
        WeeklyReportRepository(standIn.main.create(WeeklyReportApi::class.java),
            Translator(TranslationRepository(standIn.main.create(TranslationApi::class.java), words.translationDao(), app, standIn.json)))
    }

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); words.close(); standIn.close() }


    private fun send(): CreateWeeklyReportViewModel {
        val create = CreateWeeklyReportViewModel(repo)
        // The class list loads after construction, so the test waits before picking class group 2.
        await { create.state.value.classes.isNotEmpty() }
        create.selectClass(create.state.value.classes.first { it.classGroupId == 2 })
        await { create.state.value.details.isNotEmpty() }
        // Participation 4 for student 102 is what the student later reads back as
        // row.participation.
        create.updateRating(102, RatingKey.PARTICIPATION, 4)
        create.setStudentComment(102, "Great week")
        create.submit()
        // The wait accepts either outcome, so callers can assert on a success or on a refusal.
        await { create.state.value.successReportId != null || create.state.value.errorCode != null }
        return create
    }

    @Test fun teacherSendsStudentReadsManagerCounts() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("teacher", "teacher1") }
        val id = send().state.value.successReportId
        assertNotNull(id)
        val teacher = TeacherWeeklyReportViewModel(repo, standIn.session)
        await { teacher.state.value.rows.isNotEmpty() }
        assertEquals(listOf(id), teacher.state.value.rows.map { it.id })
        // The built list screen shows the row; a tap hands it on to the detail.
        var opened: Int? = null
        // The screen gets the same view model, so its rows are already loaded when the content is
        // set.
        rule.setContent { TeacherWeeklyReportScreen(onBack = {}, onActionCardClick = {}, onStudentRowClick = { opened = it.id }, viewModel = teacher) }
        // Each row is labelled "#" followed by its report id, and tapping it passes the row to
        // onStudentRowClick.
        rule.onNodeWithText("#$id").performClick()
        assertEquals(id, opened)
        // A second send for the same class and week ends with SERVER_ERROR instead of a new id.
        assertEquals(WrErrorCode.SERVER_ERROR, send().state.value.errorCode)

        standIn.clearAccounts()
        runBlocking { standIn.signIn("student.paid", "student2") }
        val student = StudentWeeklyReportViewModel(repo, standIn.session)
        await { student.state.value.rows.isNotEmpty() }
        val row = student.state.value.rows.single()
        assertEquals(4, row.participation)
        assertEquals("Science", row.subjectName)

        standIn.clearAccounts()
        runBlocking { standIn.signIn("manager", "manager1") }
        val manager = WeeklyReportManagerViewModel(WeeklyReportManagerRepository(standIn.main.create(WeeklyReportManagerApi::class.java)))
        await { manager.state.value.all.isNotEmpty() }
        // The manager's summary holds a single entry: the one sent report plus two classes still
        // missing.
        val t = manager.state.value.all.single()
        assertEquals(1, t.totalReports)
        assertEquals(2, t.missingReports)
    }

    /** A teacher picks 5A, then 8B before 5A's students have come: 5A's late answer doesn't replace 8B's students. */
    @Test fun laterClassKeepsItsStudents() {
        runBlocking { standIn.clearAccounts(); standIn.signIn("teacher", "teacher1") }
        // release lets the held request proceed, and answered signals that it has finished.
        val release = CountDownLatch(1)
        val answered = CountDownLatch(1)
        // 5A's (class group 1) students are held back until 8B's have arrived.
        val held = standIn.main.newBuilder().client(standIn.okHttp.newBuilder().addInterceptor { chain ->
            if (chain.request().url.queryParameter("classGroupId") != "1") return@addInterceptor chain.proceed(chain.request())
            // Only requests for class group 1 wait, for at most 10 seconds. All others pass
            // straight through.
            release.await(10, TimeUnit.SECONDS)
            // The countdown in finally fires even if proceed throws, so the test does not block
            // for the full timeout.
            try { chain.proceed(chain.request()) } finally { answered.countDown() }
        }.build()).build()
        val create = CreateWeeklyReportViewModel(WeeklyReportRepository(held.create(WeeklyReportApi::class.java),
            Translator(TranslationRepository(standIn.main.create(TranslationApi::class.java), words.translationDao(), app, standIn.json))))
        await { create.state.value.classes.isNotEmpty() }
        // Class 1 is selected and then class 2 at once, so class 1's request is still held when
        // class 2's answer arrives.
        create.selectClass(create.state.value.classes.first { it.classGroupId == 1 })
        create.selectClass(create.state.value.classes.first { it.classGroupId == 2 })
        // Class 2's students arrive first, and only then is the held class 1 answer released.
        await { create.state.value.students.isNotEmpty() }
        release.countDown()
        answered.await(10, TimeUnit.SECONDS)
        // The 500 ms pause gives the view model time to handle the late class 1 answer before
        // state is read.
        Thread.sleep(500)
        assertEquals(listOf(102), create.state.value.students.map { it.studentId })
        // details is keyed by student id, and the late answer left both it and students on class
        // 2's student 102.
        assertEquals(setOf(102), create.state.value.details.keys)
    }

    /**
     * The create screen's week and day pickers and full marks: the teacher steps back a week, picks a day, sets the
     * quiz full mark and a bare score; the student reads that week's report with the score out of the full mark.
     */
    @Config(qualifiers = "w400dp-h1400dp")
    @Test fun lastWeekWithQuizFullMark() {
        runBlocking { standIn.clearAccounts(); standIn.signIn("teacher", "teacher1") }
        val vm = CreateWeeklyReportViewModel(repo)
        var saved: Int? = null
        rule.setContent { CreateWeeklyReportScreen(onCancel = {}, onSaved = { saved = it }, viewModel = vm) }
        rule.onNodeWithContentDescription("Previous week").performClick()
        // Weeks start on Sunday. If today is a Wednesday, previousOrSame steps back 3 days and
        // minusWeeks 7 more, giving lastWeek 10 days ago. Tuesday is lastWeek plus 2 days.
        val lastWeek = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusWeeks(1)
        val tuesday = lastWeek.plusDays(2)
        // A day chip's text is the short weekday name in the default locale, a space, and the day
        // of the month.
        rule.onNodeWithText("${tuesday.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())} ${tuesday.dayOfMonth}").performClick()
        assertEquals(DayOfWeek.TUESDAY, vm.state.value.selectedDay)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("8B · Science").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("8B · Science").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Lina Paid").fetchSemanticsNodes().isNotEmpty() }
        // hasText also matches a field's label. Its default exact match keeps "Quiz" below from
        // selecting this "Quiz full mark" field.
        rule.onNode(hasSetTextAction() and hasText("Quiz full mark")).performTextInput("10")
        rule.onNode(hasSetTextAction() and hasText("Quiz")).performScrollTo().performTextInput("7")
        rule.onNodeWithText("Send report").performClick()
        rule.waitUntil(10_000) { saved != null }

        runBlocking { standIn.clearAccounts(); standIn.signIn("student.paid", "student2") }
        // The student's reports are read straight from the API, not through a view model, and
        // exactly one is expected.
        val read = runBlocking { standIn.main.create(WeeklyReportApi::class.java).getMyReports() }.data!!.single()
        // The first 10 characters of weekStartDate are compared with the ISO form of lastWeek.
        assertEquals(lastWeek.toString(), read.weekStartDate?.take(10))
        // A bare score of 7 with a full mark of 10 is stored as "7/10".
        assertEquals("7/10", read.quizScore)
    }
}
