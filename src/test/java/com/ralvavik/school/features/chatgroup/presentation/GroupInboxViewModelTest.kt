/*
 * Checks that a group created while the inbox is open appears in GroupInboxViewModel through the
 * realtime connection, not through a reload. One RealtimeEvents instance is shared by the
 * RealtimeManager and the view model. The manager is bound only after the process lifecycle is
 * STARTED and foreground tracking is attached, and the view model is built only after the manager
 * reports a live connection. The test records the inbox's loaded groups, creates a group through
 * the shared ChatGroupRepository, and waits for it to appear. The finally block undoes the
 * session, lifecycle, coroutine scope and databases in every outcome.
 */
package com.ralvavik.school.features.chatgroup.presentation

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.chat.ChatArchive
import com.ralvavik.school.core.chat.ChatSettingsApi
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.mute.NotificationPreferenceApi
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.presence.PresenceApi
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionApi
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.remote.ClassChatApi
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.support.data.remote.SupportApi
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Groups pill's inbox, with the app's realtime hubs connected to the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupInboxViewModelTest {
    private fun settle(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, running main-looper work every 20 ms. It returns silently on
        // timeout and leaves the failure to the assertions that follow.
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** A group just created shows in the open inbox, pushed by the group hub, with no refresh or new sign-in. */
    @Test fun createdGroupShowsInTheOpenInbox() = StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
        s.clearAccounts()
        val teacher = runBlocking { s.signIn("teacher", "teacher1") }
        // The first user whose type differs from the teacher's. first throws if the store has no
        // such user.
        val student = s.backend.store.users.first { it.userTypeId != teacher.userTypeId }
        // Both in-memory databases are closed in the finally block.
        val db = Room.inMemoryDatabaseBuilder(s.app, AppDatabase::class.java).allowMainThreadQueries().build()
        val words = Room.inMemoryDatabaseBuilder(s.app, TranslationDatabase::class.java).allowMainThreadQueries().build()
        val m = s.main
        val cache = ListCache(db.listCacheDao(), s.json)
        // The same repository instance goes to the RealtimeManager and is used by the test to
        // create the group.
        val groups = ChatGroupRepository(m.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), s.okHttp, cache, s.app)
        // Shared by the manager, which publishes to it, and by the view model, so the connection
        // event and group updates travel through one object.
        val events = RealtimeEvents()
        val foreground = AppForeground()
        // The lambda argument throws IllegalStateException if it is ever invoked.
        val realtime = RealtimeManager(s.app, s.session,
            ChatNotifications(s.app, Translator(TranslationRepository(m.create(TranslationApi::class.java), words.translationDao(), s.app, s.json))),
            { error("unused") }, ConnectivityObserver(s.app), foreground, events, s.json, m,
            db.directMessageDao(), db.chatGroupMessageDao(), db.classChatMessageDao(), db.supportMessageDao(),
            DirectMessageRepository(m.create(DirectMessageApi::class.java), db.directMessageDao(), s.okHttp, cache, s.app), groups,
            ClassChatRepository(m.create(ClassChatApi::class.java), db.classChatMessageDao(), s.okHttp, cache, s.app),
            SupportRepository(m.create(SupportApi::class.java), db.supportMessageDao(), cache),
            PresenceRepository(m.create(PresenceApi::class.java)),
            ReactionsRepository(m.create(ReactionApi::class.java), db.messageReactionDao(), s.session),
            ChatSettingsRepository(m.create(ChatSettingsApi::class.java), s.session))
        // ApiConfig.BASE_URL is fixed once per JVM; this manager dials the stand-in's hubs.
        RealtimeManager::class.java.getDeclaredField("base").apply { isAccessible = true }.set(realtime, s.backend.baseUrl.trimEnd('/'))
        // Cast so the test can set the process lifecycle state by hand. STARTED makes the app look
        // foregrounded, and CREATED is restored in the finally block.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // SupervisorJob keeps one failing child from cancelling the others. The empty handler
        // swallows uncaught exceptions from launched children instead of letting them reach the
        // test thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
        try {
            process.currentState = Lifecycle.State.STARTED
            foreground.attach()
            runBlocking {
                // The collector is started before bind, so a Connection(true) emitted during
                // binding is not missed.
                val connected = scope.async { events.events.first { it == RealtimeEvent.Connection(true) } }
                realtime.bind(scope)
                // If no connection arrives within 20 s, withTimeout throws and fails the test.
                withTimeout(20_000) { connected.await() }
            }
            val vm = GroupInboxViewModel(groups, s.session, events, MuteRepository(m.create(NotificationPreferenceApi::class.java)),
                ChatArchive(s.app), ChatUnreadTotals(s.session, m.create(DirectMessageApi::class.java), m.create(ChatGroupApi::class.java),
                    m.create(ClassChatApi::class.java), m.create(SupportApi::class.java)))
            // Waits for the first load to finish, so before holds the loaded list rather than the
            // initial empty state.
            settle { vm.state.value.myUserId != 0 && !vm.state.value.loading }
            val before = vm.state.value.groups.map { it.chatGroupId }

            val created = runBlocking { groups.createGroupWithFriends(teacher.id, teacher.schoolId, "Science club", null, listOf(student.id)) }
            // The cast throws ClassCastException if creation did not return Success.
            val id = (created as ApiResult.Success).data
            // memberCount 2 means the teacher plus the one student passed in.
            settle { vm.state.value.groups.any { it.chatGroupId == id && it.memberCount == 2 } }
            // The id was absent from the first load, so it could only have arrived as a live
            // update.
            assertFalse(id in before)
            assertEquals(2, vm.state.value.groups.single { it.chatGroupId == id }.memberCount)
        } finally {
            runBlocking { s.session.clear() }
            process.currentState = Lifecycle.State.CREATED
            // Cancelling the scope stops the realtime coroutines started by bind. The StandInApp
            // itself is closed by use.
            scope.cancel()
            db.close()
            words.close()
        }
    }
}
