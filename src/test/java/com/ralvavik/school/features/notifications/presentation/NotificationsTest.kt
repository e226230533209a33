/*
 * Drives NotificationsViewModel and NotificationSettingsViewModel against the StandInApp backend.
 * The inbox tests check the listed titles, the unread count, a row's deep link, and that
 * mark-all-read reaches both the view model and the server; one slows GET responses so the tap
 * races a reload. The settings test saves a muted scope, reads it back through a new view model,
 * then clears the session so the next save is refused and the state stays as it was. The repo
 * field shares the list cache with the slowed repository built in the race test.
 */
package com.ralvavik.school.features.notifications.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.notifications.data.NotificationApi
import com.ralvavik.school.features.notifications.data.NotificationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The notification inbox and the mute settings, through their view models against the stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsTest {
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())
    private val session = standIn.session
    /**
     * Built over standIn.listCache, which the slowed repository in the race test also uses.
     */
    private val repo = NotificationRepository(standIn.main.create(NotificationApi::class.java), standIn.listCache)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    /**
     * Polls every 20 ms until loading ends or 10 s pass, then returns the state as it is; callers
     * assert on it either way.
     */
    private fun loaded(vm: NotificationSettingsViewModel): NotifSettingsUiState {
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value.loading && System.currentTimeMillis() < end) Thread.sleep(20)
        return vm.state.value
    }

    private suspend fun signIn(user: String, password: String) = standIn.signIn(user, password)

    @Test fun inboxShowsTheUsersNotificationsAndReadAllClearsTheBadge() = runBlocking {
        signIn("student.owes", "student1")
        val vm = NotificationsViewModel(repo, session)
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value.loading && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("Welcome", "Tuition"), vm.state.value.items.map { it.title })
        assertEquals(1, vm.state.value.unreadCount)
        // Tapping the tuition row opens its receipt (NotificationsScreen routes the row's deep link).
        assertEquals("receipt" to 1, vm.state.value.items.first { it.title == "Tuition" }.toDeepLink().let { it.type to it.id })
        // join waits for the launched job, so the counts below are read after it has finished.
        vm.markAllRead().join()
        assertEquals(0, vm.state.value.unreadCount)
        // Asks the repository for the signed-in user's count, checking the result beyond the view
        // model's own state.
        assertEquals(0, repo.unreadCount(session.currentUser()!!.id))
    }

    @Test fun readAllTappedWhileTheListReloadsStaysRead() = runBlocking {
        signIn("student.owes", "student1")
        repo.unreadCount(session.currentUser()!!.id) // Home's bell caches the list; the inbox shows it while it reloads
        // The reload reads the list before the tap and comes back after it.
        val slow = standIn.okHttp.newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request()).also { if (chain.request().method == "GET") Thread.sleep(1_000) }
        }.build()
        // main is rebuilt with the slowed client; only GET responses are delayed, so the
        // mark-all-read call itself is not.
        val api = standIn.main.newBuilder().client(slow).build().create(NotificationApi::class.java)
        val vm = NotificationsViewModel(NotificationRepository(api, standIn.listCache), session)
        // The view model's initial reload is still waiting on its delayed GET when this runs.
        vm.markAllRead().join()
        // Waits for the reload to finish, so the state checked is the one written after it.
        await { !vm.state.value.refreshing }
        assertEquals(0, vm.state.value.unreadCount)
    }

    @Test fun mutingACategoryIsKeptAndARefusedSaveChangesNothing() = runBlocking {
        signIn("teacher", "teacher1")

        val vm = NotificationSettingsViewModel(repo)
        assertEquals(emptySet<String>(), loaded(vm).mutedScopes)
        vm.setEnabled("receipts", false).join()
        assertEquals(setOf("receipts"), vm.state.value.mutedScopes)
        // busy holds the scopes mid-save; empty means the save has finished.
        assertTrue(vm.state.value.busy.isEmpty())

        // A new screen reads the choice back from the server.
        assertEquals(setOf("receipts"), loaded(NotificationSettingsViewModel(repo)).mutedScopes)

        // Signed out, the server refuses: the switch keeps its value.
        session.clear()
        // The refused save must leave mutedScopes as before and take receipts out of busy.
        vm.setEnabled("receipts", true).join()
        assertEquals(setOf("receipts"), vm.state.value.mutedScopes)
        assertFalse("receipts" in vm.state.value.busy)
    }
}
