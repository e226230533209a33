/*
 * Builds a real HomeViewModel for a signed-in teacher against the StandInApp backend and checks
 * what the dashboard derives: tiles from the permissions in a PermissionsStore, the unread and
 * per-feature badges, and today's lesson, birthday and weather figures. Before sign-in the backend
 * clock is shifted so its today falls on a chosen day, and one live class session is added. The
 * permissions are loaded into the store inside runBlocking before the view model is built, and
 * that same store instance is handed to it. Opening a feature must then clear the local badge and
 * mark the notification read in the backend's store.
 */
package com.ralvavik.school.features.home.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.features.birthdays.data.BirthdayApi
import com.ralvavik.school.features.birthdays.data.BirthdayRepository
import com.ralvavik.school.features.notifications.data.NotificationApi
import com.ralvavik.school.features.notifications.data.NotificationRepository
import com.ralvavik.school.features.permissions.PermissionApi
import com.ralvavik.school.features.permissions.PermissionRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.profile.data.remote.ProfileApi
import com.ralvavik.school.features.profile.data.repository.ProfileRepositoryImpl
import com.ralvavik.school.features.teacherclasssessions.data.remote.TeacherClassSessionApi
import com.ralvavik.school.features.teacherclasssessions.data.repository.TeacherClassSessionRepository
import com.ralvavik.school.features.weather.data.remote.OpenMeteoApi
import com.ralvavik.school.stubs.ClassSession
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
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

/** The home dashboard of a signed-in teacher: one tile per permission, the unread and card badges, today's figures. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * backend, session, main and cache all come from the one StandInApp, so the repositories built
     * below share its server, signed-in session and list cache.
     */
    private val backend = standIn.backend
    private val session = standIn.session
    private val main = standIn.main
    private val cache = standIn.listCache

    /**
     * With Main set to Unconfined, coroutines launched on Main start at once on the calling
     * thread; the loops below still poll because results arrive later.
     */
    init { Dispatchers.setMain(Dispatchers.Unconfined) }

    /**
     * Main is reset and the StandInApp closed after each test, so nothing carries into the next
     * one.
     */
    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    @Test fun teacherSeesTilesBadgesAndTodaysFigures() {
        val store = PermissionsStore()
        // The stand-in's clock on the next 14 March (Sami's birthday); one lesson held today.
        val now = Instant.now()
        var bday = now.atZone(ZoneOffset.UTC).toLocalDate().withMonth(3).withDayOfMonth(14)
        if (bday.atTime(12, 0).toInstant(ZoneOffset.UTC) < now) bday = bday.plusYears(1)
        // clockOffset is the number of seconds from now to noon UTC on bday, so the backend's
        // clock reads that midday; because bday is moved to next year when already past, the
        // offset is never negative, e.g. a bday exactly 10 days ahead gives 864,000.
        backend.clockOffset = bday.atTime(12, 0).toEpochSecond(ZoneOffset.UTC) - now.epochSecond
        // Dated with the device's LocalDate.now() rather than the shifted backend clock, running
        // 08:00 to 08:45.
        backend.store.liveClassSessions += ClassSession(9, 3, 1, 1, LocalDate.now().toString(), "08:00", "08:45")
        runBlocking {
            val user = standIn.signIn("teacher", "teacher1")
            // Fills store with the teacher's permissions, keyed by the signed-in user's type,
            // school and id, before the view model is built.
            PermissionRepository(app, main.create(PermissionApi::class.java), store).loadFor(user.userTypeId, user.schoolId, user.id)
        }
        val vm = HomeViewModel(
            app, session,
            ProfileRepositoryImpl(main.create(ProfileApi::class.java), main.create(FileUploadApi::class.java)),
            TeacherClassSessionRepository(main.create(TeacherClassSessionApi::class.java), cache),
            NotificationRepository(main.create(NotificationApi::class.java), cache),
            BirthdayRepository(main.create(BirthdayApi::class.java)),
            main.create(OpenMeteoApi::class.java),
            store, RealtimeEvents(),
        )
        // One 10-second deadline covers both polling loops below, so time spent in the first
        // shortens the second.
        val end = System.currentTimeMillis() + 10_000
        // Tiles and birthdays arrive independently, so the loop waits for both; on timeout it
        // falls through and the asserts report the state as it is.
        while ((vm.menuItems.value.isEmpty() || vm.stats.value.birthdaysToday == null) && System.currentTimeMillis() < end) Thread.sleep(20)
        val routes = vm.menuItems.value.map { it.route }
        // containsAll leaves other routes free; only Users is required to be absent.
        assertTrue(routes.containsAll(listOf("Timetable", "TeacherAttendance", "TeacherClassSessions", "WeeklyReport")))
        assertTrue("Users" !in routes)
        // Weather gets its own wait because it may still be null after the other figures have
        // loaded.
        await { vm.stats.value.weatherTempC != null }
        // The temperature is the stand-in's latest stored reading at the school (12.4 °C).
        assertEquals(listOf(2, 1, 1, 12), vm.stats.value.let { listOf(it.unreadNotifs, it.todaySessions, it.birthdaysToday, it.weatherTempC) })
        // After opening, the map's size drops to 0, so a cleared type is removed rather than kept
        // at zero.
        assertEquals(mapOf("lesson" to 1), vm.featureCounts.value)
        // Opening the lesson card clears its badge and marks its notifications read on the server.
        vm.onFeatureOpened("SessionAttendance")
        // Polls the backend's notification 4 under the same deadline; first throws if no
        // notification has that id.
        while (!backend.store.liveNotifications.first { it.id == 4 }.isRead && System.currentTimeMillis() < end) Thread.sleep(20)
        // Unread goes from 2 to 1: only the lesson notification was read, the other unread one
        // remains.
        assertEquals(listOf(1, 0), listOf(vm.stats.value.unreadNotifs, vm.featureCounts.value.size))
        assertTrue(backend.store.liveNotifications.first { it.id == 4 }.isRead)
    }
}
