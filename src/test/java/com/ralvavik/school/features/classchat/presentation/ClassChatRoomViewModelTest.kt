/*
 * Declares the ClassRoom fixture and tests the class chat view model's reading, posting, local
 * edits and outbox retry. ClassRoom wires the view model, repositories and RealtimeManager over
 * one OkHttpClient, ok. Its interceptor can make every call fail as a lost connection does. Calls
 * flow from the view model into the repositories, then through the Retrofit instance m built on ok
 * to the StandInApp backend. Results land in in-memory Room databases and in the view model's
 * state, which tests poll with settle.
 */
package com.ralvavik.school.features.classchat.presentation

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.chat.ChatSettingsApi
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.SavedMessageApi
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessageApi
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslateApi
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.media.MediaSettings
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.mute.NotificationPreferenceApi
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.presence.PresenceApi
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionApi
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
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
import com.ralvavik.school.network.ConnectivityObserver
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.OutboxFlusher
import com.ralvavik.school.features.classchat.domain.model.MessageStatus
import java.io.IOException
import retrofit2.Retrofit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The room's view model as Hilt builds it, over in-memory databases, signed in as [user]; its calls fail while [offline] is set. */
internal class ClassRoom(val s: StandInApp, user: String, password: String) {
    /**
     * Sign-in comes first so the session holds this user before any repository or the view model
     * is built.
     */
    val me = runBlocking { s.signIn(user, password) }
    val db = Room.inMemoryDatabaseBuilder(s.app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val words = Room.inMemoryDatabaseBuilder(s.app, TranslationDatabase::class.java).allowMainThreadQueries().build()
    /** While set, the stand-in can't be reached (every call fails as a dropped connection does). */
    @Volatile var offline = false
    @Volatile var refusedSends = 0
    /**
     * While offline, every request throws IOException before reaching the server. Only a POST
     * whose path ends in /ClassGroupMessage is counted, so a refused message fetch fails without
     * raising refusedSends.
     */
    val ok: OkHttpClient = s.okHttp.newBuilder().addInterceptor { chain ->
        if (offline) { if (chain.request().method == "POST" && chain.request().url.encodedPath.endsWith("/ClassGroupMessage")) refusedSends++; throw IOException("server unreachable") }
        chain.proceed(chain.request())
    }.build()
    /**
     * m is rebuilt on ok so every API created from it passes through the interceptor; s.main keeps
     * its own client and would bypass offline.
     */
    val m: Retrofit = s.main.newBuilder().client(ok).build()
    val cache = ListCache(db.listCacheDao(), s.json)
    val dmRepo = DirectMessageRepository(m.create(DirectMessageApi::class.java), db.directMessageDao(), ok, cache, s.app)
    val groupRepo = ChatGroupRepository(m.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), ok, cache, s.app)
    val repo = ClassChatRepository(m.create(ClassChatApi::class.java), db.classChatMessageDao(), ok, cache, s.app)
    val support = SupportRepository(m.create(SupportApi::class.java), db.supportMessageDao(), cache)
    /**
     * Assigned in init, after the repositories above exist, because the view model and
     * RealtimeManager are built on them.
     */
    val vm: ClassChatRoomViewModel

    init {
        val app = s.app
        val translator = Translator(TranslationRepository(m.create(TranslationApi::class.java), words.translationDao(), app, s.json))
        val events = RealtimeEvents()
        val reactions = ReactionsRepository(m.create(ReactionApi::class.java), db.messageReactionDao(), s.session)
        val settings = ChatSettingsRepository(m.create(ChatSettingsApi::class.java), s.session)
        // RealtimeManager gets the same repositories and DAOs as the view model, so both read and
        // write the same local rows.
        val rt = RealtimeManager(app, s.session, ChatNotifications(app, translator), { error("unused") }, ConnectivityObserver(app),
            AppForeground(), events, s.json, m, db.directMessageDao(), db.chatGroupMessageDao(), db.classChatMessageDao(), db.supportMessageDao(),
            dmRepo, groupRepo, repo, support, PresenceRepository(m.create(PresenceApi::class.java)), reactions, settings)
        vm = ClassChatRoomViewModel(repo, s.session, rt, events, reactions,
            MuteRepository(m.create(NotificationPreferenceApi::class.java)), ChatDrafts(app), dmRepo, groupRepo, settings,
            ScheduledMessagesRepository(m.create(ScheduledMessageApi::class.java), s.session),
            com.ralvavik.school.core.chat.TranslationRepository(m.create(TranslateApi::class.java), translator, MediaSettings(app)),
            SavedMessagesRepository(m.create(SavedMessageApi::class.java), s.session), app,
            ChatUnreadTotals(s.session, m.create(DirectMessageApi::class.java), m.create(ChatGroupApi::class.java),
                m.create(ClassChatApi::class.java), m.create(SupportApi::class.java)))
    }

    /**
     * Runs the main looper's pending tasks, then sleeps 50 ms, for up to ten seconds; on timeout
     * it returns quietly and leaves the failure to the next assertion.
     */
    fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    /**
     * Texts in the order the room holds them; the tests expect the newest first.
     */
    fun texts() = vm.messages.value.value.map { it.messageText }

    fun close() { db.close(); words.close() }
}

/** Class chat: the teacher opens a subject's class chat, sees its messages, posts one and opens the members. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassChatRoomViewModelTest {
    /**
     * Clears stored accounts before ClassRoom signs in, and closes its databases even if the test
     * fails.
     */
    private fun room(user: String, password: String, test: ClassRoom.() -> Unit) {
        StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
            s.clearAccounts()
            ClassRoom(s, user, password).apply { try { test() } finally { close() } }
        }
    }

    @Test fun teacherReadsPostsAndSeesMembers() = room("teacher", "teacher1") {
        // Class 5A, subject 1: the seeded homework note.
        vm.open(1, 1, "Maths", "5A")
        settle { !vm.state.value.loadingFromNetwork }
        assertTrue(vm.state.value.isTeacher)
        assertEquals(listOf("Homework: page 12"), texts())

        // A blank draft sends nothing; a posted message reaches the class and heads the list.
        vm.updateDraft("   ")
        // A draft of only spaces is expected to send nothing; the list below holds a single new
        // message.
        vm.send()
        vm.updateDraft("  Test on Friday ")
        vm.send()
        // The text alone could match before the server answers; a positive id is what these tests
        // take as the server's copy.
        settle { texts().firstOrNull() == "Test on Friday" && vm.messages.value.value.first().id > 0 }
        assertEquals(listOf("Test on Friday", "Homework: page 12"), texts())
        // The newest stored message must come from this user, to class 1, subject 1.
        val stored = s.backend.store.liveClassMessages.last()
        assertEquals(listOf(me.id, 1, 1), listOf(stored.senderUserId, stored.classGroupId, stored.subjectId))
        // The composer is cleared after a successful send.
        assertEquals("", vm.state.value.draft)

        // The members sheet lists the subject's teacher and the class's pupil.
        vm.openMembers()
        settle { !vm.state.value.membersLoading }
        // Members in order: the subject's teacher as staff, then the pupil.
        assertEquals(listOf("teacher" to true, "student" to false), vm.state.value.members.map { it.role to it.isStaff })
    }

    /** An edit of a posted message reaches the room's local copy. */
    @Test fun anEditOfAPostedMessageIsKeptLocally() = room("teacher", "teacher1") {
        vm.open(1, 1, "Maths", "5A")
        settle { !vm.state.value.loadingFromNetwork }
        vm.updateDraft("Test on Friday")
        vm.send()
        settle { vm.messages.value.value.first().let { it.messageText == "Test on Friday" && it.id > 0 } }
        val id = vm.messages.value.value.first().id
        // Edits through the repository directly, then reads the row from the local DAO to confirm
        // the local copy changed, not just the server's.
        runBlocking { repo.editMessage(id, "Test on Monday") }
        assertEquals("Test on Monday", runBlocking { repo.dao.getById(id) }?.messageText)
    }

    /** Lina's message to 8B's Science chat, written while the stand-in can't be reached, stays queued; the outbox sends it once it is back. */
    @Test fun aMessageQueuedWhileTheServerIsAwayGoesOutOnceItIsBack() = room("student.paid", "student2") {
        vm.open(2, 3, "Science", "8B")
        settle { !vm.state.value.loadingFromNetwork }
        // From here every request fails; waiting for a counted refused send confirms the post was
        // attempted while offline.
        offline = true
        vm.updateDraft("Late for the lab")
        vm.send()
        settle { refusedSends > 0 }
        offline = false
        // After coming back online the test waits past the retry delay plus 200 ms. The message
        // must still be PENDING with one pending row, so nothing sends it until the flusher below
        // runs.
        val due = System.currentTimeMillis() + Outbox.RETRY_AFTER_MS + 200 // the queue retries a send once this long has passed
        settle { System.currentTimeMillis() > due }
        assertEquals(listOf(MessageStatus.PENDING), vm.messages.value.value.map { it.status })
        assertEquals(1, runBlocking { repo.countPending(me.id) })
        // A flusher built by the test, over the same ok client and repositories, so it sends from
        // the same pending rows the room queued.
        val outbox = OutboxFlusher(s.app, ok, ConnectivityObserver(s.app), s.session, dmRepo, groupRepo, repo, support, AppForeground())
        runBlocking { outbox.flushNow() }
        // Exactly one copy must reach the server, so the earlier refused attempt left no duplicate
        // behind.
        assertEquals(listOf("Late for the lab"), s.backend.store.liveClassMessages
            .filter { it.senderUserId == me.id && it.classGroupId == 2 && it.subjectId == 3 }.map { it.messageText })
        // After the flush no row for this user is pending any more.
        assertEquals(0, runBlocking { repo.countPending(me.id) })
        // The open room, refreshed (as on a reconnect), shows the server's copy in place of the queued one.
        vm.refresh()
        // Every id positive means the queued local copy was replaced; the room must then hold one
        // SENT message.
        settle { vm.messages.value.value.all { it.id > 0 } }
        assertEquals(listOf("Late for the lab" to MessageStatus.SENT), vm.messages.value.value.map { it.messageText to it.status })
    }
}
