package com.ralvavik.school.features.directmessage.presentation

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.chat.ChatSettingsApi
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.ContactNoteApi
import com.ralvavik.school.core.chat.ContactNotesRepository
import com.ralvavik.school.core.chat.SavedMessageApi
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessageApi
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslateApi
import com.ralvavik.school.core.chat.TranslationRepository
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
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.ConnectivityObserver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ralvavik.school.localization.data.TranslationRepository as WordsRepository

/** The room's view model as Hilt builds it, over in-memory databases, signed in as the teacher. */
internal class DmRoom(val s: StandInApp) {
    val teacher = runBlocking { s.signIn("teacher", "teacher1") }
    val pupils = s.backend.store.users.filter { it.userTypeId == 4 }
    val db = Room.inMemoryDatabaseBuilder(s.app, AppDatabase::class.java).allowMainThreadQueries().build()
    val words = Room.inMemoryDatabaseBuilder(s.app, TranslationDatabase::class.java).allowMainThreadQueries().build()
    val notesApi = s.main.create(ContactNoteApi::class.java)
    val vm: DirectMessageViewModel

    init {
        val m = s.main
        val cache = ListCache(db.listCacheDao(), s.json)
        val translator = Translator(WordsRepository(m.create(TranslationApi::class.java), words.translationDao(), s.app, s.json))
        val groups = ChatGroupRepository(m.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), s.okHttp, cache, s.app)
        val classes = ClassChatRepository(m.create(ClassChatApi::class.java), db.classChatMessageDao(), s.okHttp, cache, s.app)
        val dms = DirectMessageRepository(m.create(DirectMessageApi::class.java), db.directMessageDao(), s.okHttp, cache, s.app)
        val reactions = ReactionsRepository(m.create(ReactionApi::class.java), db.messageReactionDao(), s.session)
        val presence = PresenceRepository(m.create(PresenceApi::class.java))
        val events = RealtimeEvents()
        val realtime = RealtimeManager(s.app, s.session, ChatNotifications(s.app, translator), { error("unused") },
            ConnectivityObserver(s.app), AppForeground(), events, s.json, m,
            db.directMessageDao(), db.chatGroupMessageDao(), db.classChatMessageDao(), db.supportMessageDao(),
            dms, groups, classes, SupportRepository(m.create(SupportApi::class.java), db.supportMessageDao(), cache),
            presence, reactions, ChatSettingsRepository(m.create(ChatSettingsApi::class.java), s.session))
        vm = DirectMessageViewModel(dms, groups, s.session, realtime, events, reactions, presence,
            MuteRepository(m.create(NotificationPreferenceApi::class.java)), ChatDrafts(s.app),
            ScheduledMessagesRepository(m.create(ScheduledMessageApi::class.java), s.session),
            TranslationRepository(m.create(TranslateApi::class.java), translator, MediaSettings(s.app)),
            SavedMessagesRepository(m.create(SavedMessageApi::class.java), s.session), ContactNotesRepository(notesApi), s.app,
            ChatUnreadTotals(s.session, m.create(DirectMessageApi::class.java), m.create(ChatGroupApi::class.java),
                m.create(ClassChatApi::class.java), m.create(SupportApi::class.java)))
    }

    fun settle(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    fun texts() = vm.messages.value.value.map { it.messageText }

    fun close() { db.close(); words.close() }
}

/**
 * Direct messages, through the view model of the first commit's DM screen against the stand-in: job 12 (a
 * teacher keeps a private note on a pupil), sending, forwarding and scheduling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectMessageViewModelTest {
    private fun room(test: DmRoom.() -> Unit) {
        StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
            s.clearAccounts()
            DmRoom(s).apply { try { test() } finally { close() } }
        }
    }

    @Test fun teacherKeepsAPrivateNoteOnThePupil() = room {
        val pupil = pupils.first()
        vm.start(pupil.id, pupil.fullName)
        settle { vm.state.value.contactNote != null }
        assertEquals("", vm.state.value.contactNote)

        vm.saveContactNote("  Brother of Sami, 5B  ")
        settle { vm.state.value.contactNote == "Brother of Sami, 5B" }
        assertEquals("Brother of Sami, 5B", vm.state.value.contactNote)
        // The stand-in keeps it: a fresh repository reads it back.
        assertEquals(ApiResult.Success("Brother of Sami, 5B"), runBlocking { ContactNotesRepository(notesApi).get(pupil.id) })
    }

    /** Two messages sent from the composer show in the conversation; the first is forwarded to another pupil. */
    @Test fun teacherSendsTwoMessagesAndForwardsTheFirst() = room {
        val (pupil, other) = pupils
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        vm.updateDraft("Homework is on page 12")
        vm.send()
        settle { "Homework is on page 12" in texts() && vm.messages.value.value.none { it.isPending } }
        vm.updateDraft("Bring a ruler")
        vm.send()
        settle { "Bring a ruler" in texts() && vm.messages.value.value.none { it.isPending } }
        assertEquals(listOf("Homework is on page 12", "Bring a ruler"), texts().takeLast(2))
        val sent = s.backend.store.messages.filter { it.senderUserId == teacher.id && it.receiverUserId == pupil.id }
        assertEquals(listOf("Homework is on page 12", "Bring a ruler"), sent.map { it.messageText })

        val first = vm.messages.value.value.first { it.messageText == "Homework is on page 12" }
        vm.forwardMessages(listOf(first.id), listOf(ForwardTarget("dm", other.id, other.fullName, null)))
        settle { s.backend.store.messages.any { it.receiverUserId == other.id } }
        assertEquals(listOf("Homework is on page 12"),
            s.backend.store.messages.filter { it.senderUserId == teacher.id && it.receiverUserId == other.id }.map { it.messageText })
    }

    /** A draft scheduled for tomorrow is listed under the conversation's scheduled messages, and cancelling removes it. */
    @Test fun teacherSchedulesAMessageAndSeesItListed() = room {
        val pupil = pupils.first()
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        vm.updateDraft("Exam tomorrow at 9")
        vm.schedule(System.currentTimeMillis() + 86_400_000, "weekly")
        settle { vm.state.value.scheduled.isNotEmpty() }
        val item = vm.state.value.scheduled.single()
        assertEquals("Exam tomorrow at 9" to "weekly", item.text to item.repeat)
        assertEquals("", vm.state.value.draft)

        vm.cancelScheduled(item.id)
        // The server's list drops it once the cancel lands: reload until a reloaded list is empty.
        var reloads = 0
        settle {
            val st = vm.state.value
            (!st.scheduledLoading && st.scheduled.isEmpty() && reloads > 0).also { done ->
                if (!done && !st.scheduledLoading) { vm.loadScheduled(); reloads++ }
            }
        }
        assertTrue(reloads > 0 && vm.state.value.scheduled.isEmpty())
    }
}
