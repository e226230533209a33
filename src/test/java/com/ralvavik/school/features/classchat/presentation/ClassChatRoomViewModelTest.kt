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
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 15 (class chat): the teacher opens a subject's class chat, sees its messages, posts one and opens the members. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassChatRoomViewModelTest {
    @Test fun teacherReadsPostsAndSeesMembers() = StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
        s.clearAccounts()
        val teacher = runBlocking { s.signIn("teacher", "teacher1") }
        val app = s.app
        val m = s.main
        val ok = OkHttpClient()
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val words = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).allowMainThreadQueries().build()
        val cache = ListCache(db.listCacheDao(), s.json)
        val translator = Translator(TranslationRepository(m.create(TranslationApi::class.java), words.translationDao(), app, s.json))
        val events = RealtimeEvents()
        val dmRepo = DirectMessageRepository(m.create(DirectMessageApi::class.java), db.directMessageDao(), ok, cache, app)
        val groupRepo = ChatGroupRepository(m.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), ok, cache, app)
        val repo = ClassChatRepository(m.create(ClassChatApi::class.java), db.classChatMessageDao(), ok, cache, app)
        val reactions = ReactionsRepository(m.create(ReactionApi::class.java), db.messageReactionDao(), s.session)
        val settings = ChatSettingsRepository(m.create(ChatSettingsApi::class.java), s.session)
        val rt = RealtimeManager(app, s.session, ChatNotifications(app, translator), { error("unused") }, ConnectivityObserver(app),
            AppForeground(), events, s.json, m, db.directMessageDao(), db.chatGroupMessageDao(), db.classChatMessageDao(), db.supportMessageDao(),
            dmRepo, groupRepo, repo, SupportRepository(m.create(SupportApi::class.java), db.supportMessageDao(), cache),
            PresenceRepository(m.create(PresenceApi::class.java)), reactions, settings)
        val vm = ClassChatRoomViewModel(repo, s.session, rt, events, reactions,
            MuteRepository(m.create(NotificationPreferenceApi::class.java)), ChatDrafts(app), dmRepo, groupRepo, settings,
            ScheduledMessagesRepository(m.create(ScheduledMessageApi::class.java), s.session),
            com.ralvavik.school.core.chat.TranslationRepository(m.create(TranslateApi::class.java), translator, MediaSettings(app)),
            SavedMessagesRepository(m.create(SavedMessageApi::class.java), s.session), app,
            ChatUnreadTotals(s.session, m.create(DirectMessageApi::class.java), m.create(ChatGroupApi::class.java),
                m.create(ClassChatApi::class.java), m.create(SupportApi::class.java)))
        fun settle(until: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!until() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        }
        fun texts() = vm.messages.value.value.map { it.messageText }

        // Class 5A, subject 1: the seeded homework note.
        vm.open(1, 1, "Maths", "5A")
        settle { !vm.state.value.loadingFromNetwork }
        assertTrue(vm.state.value.isTeacher)
        assertEquals(listOf("Homework: page 12"), texts())

        // A blank draft sends nothing; a posted message reaches the class and heads the list.
        vm.updateDraft("   ")
        vm.send()
        vm.updateDraft("  Test on Friday ")
        vm.send()
        settle { texts().firstOrNull() == "Test on Friday" && vm.messages.value.value.first().id > 0 }
        assertEquals(listOf("Test on Friday", "Homework: page 12"), texts())
        val stored = s.backend.store.liveClassMessages.last()
        assertEquals(listOf(teacher.id, 1, 1), listOf(stored.senderUserId, stored.classGroupId, stored.subjectId))
        assertEquals("", vm.state.value.draft)

        // The members sheet lists the subject's teacher and the class's pupil.
        vm.openMembers()
        settle { !vm.state.value.membersLoading }
        assertEquals(listOf("teacher" to true, "student" to false), vm.state.value.members.map { it.role to it.isStaff })
        db.close(); words.close()
    }
}
