/*
 * Builds DirectMessageViewModel by hand over in-memory Room databases and a Retrofit client routed
 * to the StandInApp backend. It then exercises the view model through a contact note, sending,
 * editing, pinning, reacting, forwarding, scheduling, offline queueing and a photo upload. DmRoom
 * holds the whole object graph. Its OkHttp interceptor rewrites every request to the backend and
 * can make every call fail through the offline flag. Each test starts the view model on a pupil
 * and uses settle to pump the main looper until a condition holds. It then checks both the view
 * model's flows and the messages the backend stored.
 */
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
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.OutboxFlusher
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
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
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
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import java.io.IOException
import okhttp3.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.forgetUploadClients
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ralvavik.school.localization.data.TranslationRepository as WordsRepository

/** The room's view model as Hilt builds it, over in-memory databases, signed in as the teacher. */
internal class DmRoom(val s: StandInApp) {
    /**
     * The sign-in blocks, so teacher and the session are set before any repository or view model
     * below is built.
     */
    val teacher = runBlocking { s.signIn("teacher", "teacher1") }
    /**
     * Tests that destructure two pupils need this filter to yield at least two users.
     */
    val pupils = s.backend.store.users.filter { it.userTypeId == 4 }
    /**
     * allowMainThreadQueries lets DAO calls run on the Robolectric main looper and the test thread
     * without tripping Room's main-thread check.
     */
    val db = Room.inMemoryDatabaseBuilder(s.app, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * A separate in-memory database backs the Translator's word repository built in init.
     */
    val words = Room.inMemoryDatabaseBuilder(s.app, TranslationDatabase::class.java).allowMainThreadQueries().build()
    /** While set, the stand-in can't be reached (every call fails as a dropped connection does). */
    @Volatile var offline = false
    /**
     * Counts requests to paths ending in /Send that were refused while offline. A test waits on it
     * to know a send was actually attempted.
     */
    @Volatile var refusedSends = 0
    /** The app's client, its calls sent to the stand-in whatever ApiConfig.BASE_URL holds (ChunkUploader reads it). */
    val http = s.okHttp.newBuilder().addInterceptor { chain ->
        if (offline) { if (chain.request().url.encodedPath.endsWith("/Send")) refusedSends++; throw IOException("server unreachable") }
        // The URL is parsed on each request, so every call follows the backend's current baseUrl.
        val base = s.backend.baseUrl.toHttpUrl()
        // Only scheme, host and port are replaced. Path and query are kept, so each endpoint
        // reaches the same path on the backend.
        chain.proceed(chain.request().let { r -> r.newBuilder().url(r.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build() })
    }.build()
    /**
     * m keeps s.main's settings but calls through http, so every API created from it passes the
     * interceptor.
     */
    val m: Retrofit = s.main.newBuilder().client(http).build()
    val notesApi = m.create(ContactNoteApi::class.java)
    /**
     * One ListCache over this test's database is handed to all four chat repositories below.
     */
    val cache = ListCache(db.listCacheDao(), s.json)
    val groups = ChatGroupRepository(m.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), http, cache, s.app)
    val classes = ClassChatRepository(m.create(ClassChatApi::class.java), db.classChatMessageDao(), http, cache, s.app)
    /**
     * The view model sends through dms. Tests also read its inFlight and call getMyChats on it
     * directly.
     */
    val dms = DirectMessageRepository(m.create(DirectMessageApi::class.java), db.directMessageDao(), http, cache, s.app)
    val support = SupportRepository(m.create(SupportApi::class.java), db.supportMessageDao(), cache)
    /**
     * Assigned in init, once all its dependencies exist.
     */
    val vm: DirectMessageViewModel

    init {
        forgetUploadClients()
        val translator = Translator(WordsRepository(m.create(TranslationApi::class.java), words.translationDao(), s.app, s.json))
        val reactions = ReactionsRepository(m.create(ReactionApi::class.java), db.messageReactionDao(), s.session)
        val presence = PresenceRepository(m.create(PresenceApi::class.java))
        val events = RealtimeEvents()
        // The lambda argument throws if it is ever invoked, so a test fails loudly should that
        // path run.
        val realtime = RealtimeManager(s.app, s.session, ChatNotifications(s.app, translator), { error("unused") },
            ConnectivityObserver(s.app), AppForeground(), events, s.json, m,
            db.directMessageDao(), db.chatGroupMessageDao(), db.classChatMessageDao(), db.supportMessageDao(),
            dms, groups, classes, support,
            presence, reactions, ChatSettingsRepository(m.create(ChatSettingsApi::class.java), s.session))
        // The view model gets the same dms, groups, realtime, events, reactions and presence
        // instances built above, so the tests observe what flows through them.
        vm = DirectMessageViewModel(dms, groups, s.session, realtime, events, reactions, presence,
            MuteRepository(m.create(NotificationPreferenceApi::class.java)), ChatDrafts(s.app),
            ScheduledMessagesRepository(m.create(ScheduledMessageApi::class.java), s.session),
            TranslationRepository(m.create(TranslateApi::class.java), translator, MediaSettings(s.app)),
            SavedMessagesRepository(m.create(SavedMessageApi::class.java), s.session), ContactNotesRepository(notesApi), s.app,
            ChatUnreadTotals(s.session, m.create(DirectMessageApi::class.java), m.create(ChatGroupApi::class.java),
                m.create(ClassChatApi::class.java), m.create(SupportApi::class.java)))
    }

    /**
     * Polls what for up to 10 seconds, idling the main looper between checks so posted work and
     * main-thread coroutines can run. On timeout it returns without failing and leaves the next
     * assertion to catch it.
     */
    fun settle(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The 20 ms sleep gives work on other threads, such as network calls, time to finish
        // between looper idles.
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /**
     * The texts of the messages the view model currently exposes, in list order.
     */
    fun texts() = vm.messages.value.value.map { it.messageText }

    /**
     * Closes only the two databases. The StandInApp is closed by whoever created it.
     */
    fun close() { db.close(); words.close() }
}

/**
 * Direct messages, through the view model of the first commit's DM screen against the stand-in: a
 * teacher's private note on a pupil, sending, forwarding and scheduling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectMessageViewModelTest {
    /**
     * Runs test with DmRoom as receiver. The finally block closes the databases even when an
     * assertion throws, and use then closes the StandInApp.
     */
    private fun room(test: DmRoom.() -> Unit) {
        StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
            s.clearAccounts()
            DmRoom(s).apply { try { test() } finally { close() } }
        }
    }

    @Test fun teacherKeepsAPrivateNoteOnThePupil() = room {
        val pupil = pupils.first()
        vm.start(pupil.id, pupil.fullName)
        // Waits until the note has loaded, meaning it is no longer null.
        settle { vm.state.value.contactNote != null }
        assertEquals("", vm.state.value.contactNote)

        // The note shows at once; the screen's "saved" event comes with the server's answer.
        val saved = CoroutineScope(Dispatchers.Unconfined).async { vm.events.first { it == DmRoomEvent.NoteSaved } }
        // The collector above runs on Dispatchers.Unconfined, so it is already subscribed when
        // NoteSaved is emitted and can't miss it. The surrounding spaces show that the stored note
        // is trimmed.
        vm.saveContactNote("  Brother of Sami, 5B  ")
        // Waits on the event rather than on state, because state shows the note before the server
        // answers.
        settle { saved.isCompleted }
        assertEquals("Brother of Sami, 5B", vm.state.value.contactNote)
        // The stand-in keeps it: a fresh repository reads it back.
        assertEquals(ApiResult.Success("Brother of Sami, 5B"), runBlocking { ContactNotesRepository(notesApi).get(pupil.id) })
    }

    /** Two messages sent from the composer show in the conversation; the first is forwarded to another pupil. */
    @Test fun teacherSendsTwoMessagesAndForwardsTheFirst() = room {
        // Destructuring takes the first two pupils; other is the one who receives the forward.
        val (pupil, other) = pupils
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        vm.updateDraft("Homework is on page 12")
        vm.send()
        // Each send settles until its text is present and nothing is pending before the next
        // starts, so the two reach the backend in order.
        settle { "Homework is on page 12" in texts() && vm.messages.value.value.none { it.isPending } }
        vm.updateDraft("Bring a ruler")
        vm.send()
        settle { "Bring a ruler" in texts() && vm.messages.value.value.none { it.isPending } }
        // Only the last two entries are compared, so any older messages ahead of them don't affect
        // the check.
        assertEquals(listOf("Homework is on page 12", "Bring a ruler"), texts().takeLast(2))
        // The backend's store is read directly to confirm that both messages reached the server
        // with this sender and receiver.
        val sent = s.backend.store.messages.filter { it.senderUserId == teacher.id && it.receiverUserId == pupil.id }
        assertEquals(listOf("Homework is on page 12", "Bring a ruler"), sent.map { it.messageText })

        val first = vm.messages.value.value.first { it.messageText == "Homework is on page 12" }
        vm.forwardMessages(listOf(first.id), listOf(ForwardTarget("dm", other.id, other.fullName, null)))
        // Waits until any message addressed to the other pupil appears in the backend's store.
        settle { s.backend.store.messages.any { it.receiverUserId == other.id } }
        // Exactly the forwarded text reaches the other pupil, and nothing else is sent to them.
        assertEquals(listOf("Homework is on page 12"),
            s.backend.store.messages.filter { it.senderUserId == teacher.id && it.receiverUserId == other.id }.map { it.messageText })
    }

    /** A draft scheduled for tomorrow is listed under the conversation's scheduled messages, and cancelling removes it. */
    @Test fun teacherSchedulesAMessageAndSeesItListed() = room {
        val pupil = pupils.first()
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        vm.updateDraft("Exam tomorrow at 9")
        // 86_400_000 ms is one day ahead. "weekly" comes back as the scheduled item's repeat.
        vm.schedule(System.currentTimeMillis() + 86_400_000, "weekly")
        settle { vm.state.value.scheduled.isNotEmpty() }
        val item = vm.state.value.scheduled.single()
        assertEquals("Exam tomorrow at 9" to "weekly", item.text to item.repeat)
        // Scheduling empties the composer's draft.
        assertEquals("", vm.state.value.draft)

        vm.cancelScheduled(item.id)
        // The server's list drops it once the cancel lands: reload until a reloaded list is empty.
        var reloads = 0
        // On each pass where nothing is loading, settle either finishes (an empty list after at
        // least one reload) or calls loadScheduled again. Requiring reloads > 0 stops a list that
        // was empty before any reload from counting.
        settle {
            val st = vm.state.value
            (!st.scheduledLoading && st.scheduled.isEmpty() && reloads > 0).also { done ->
                if (!done && !st.scheduledLoading) { vm.loadScheduled(); reloads++ }
            }
        }
        // settle doesn't fail on timeout, so this assertion catches a list that never emptied.
        assertTrue(reloads > 0 && vm.state.value.scheduled.isEmpty())
    }

    /** A message sent while the stand-in can't be reached stays queued, and the outbox sends it once it is back. */
    @Test fun aMessageQueuedWhileTheServerIsAwayGoesOutOnceItIsBack() = room {
        val pupil = pupils.first()
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        // From here on, every request throws IOException in the interceptor.
        offline = true
        vm.updateDraft("Sent from the bus")
        vm.send()
        // Waits until a send was refused and dms has nothing in flight, which means the attempt
        // has ended and left the message queued.
        settle { refusedSends > 0 && dms.inFlight.isEmpty() }
        // The message stays in the list, marked pending, rather than being dropped.
        assertTrue(vm.messages.value.value.single { it.messageText == "Sent from the bus" }.isPending)
        offline = false
        Thread.sleep(Outbox.RETRY_AFTER_MS + 200) // the queue retries a send once this long has passed
        // A fresh OutboxFlusher over the same http client, session and repositories. flushNow runs
        // the flush directly instead of waiting for any trigger.
        val outbox = OutboxFlusher(s.app, http, ConnectivityObserver(s.app), s.session, dms, groups, classes, support, AppForeground())
        runBlocking { outbox.flushNow() }
        // Exactly one copy reaches the backend, so the queued send went out once.
        assertEquals(listOf("Sent from the bus"),
            s.backend.store.messages.filter { it.senderUserId == teacher.id && it.receiverUserId == pupil.id }.map { it.messageText })
        // settle pumps the looper until the view model shows the message as no longer pending.
        settle { vm.messages.value.value.none { it.isPending } }
        assertEquals(listOf("Sent from the bus"), texts())
    }

    /** The teacher edits a sent message, pins it and reacts to it; the room shows each and the stand-in keeps it. */
    @Test fun teacherEditsPinsAndReactsToASentMessage() = room {
        val pupil = pupils.first()
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        vm.updateDraft("Homework: page 12")
        vm.send()
        settle { vm.messages.value.value.any { it.messageText == "Homework: page 12" && !it.isPending } }
        // single() holds because the conversation has just this one message. Its id is reused for
        // the edit, the pin and the reaction.
        val id = vm.messages.value.value.single().id
        // After startEdit, the following send changes message id instead of adding a message.
        // texts() staying a one-element list shows that no second message appeared.
        vm.startEdit(id)
        vm.updateDraft("Homework: page 14")
        vm.send()
        settle { texts() == listOf("Homework: page 14") && s.backend.store.messages.single { it.id == id }.messageText == "Homework: page 14" }
        assertEquals(listOf("Homework: page 14"), texts())
        assertEquals("Homework: page 14", s.backend.store.messages.single { it.id == id }.messageText)

        // An API client reads pins straight from the backend, independent of the view model's
        // state.
        val api = m.create(DirectMessageApi::class.java)
        vm.togglePin(id)
        vm.react(id, "\uD83D\uDC4D")
        // Waits until the backend lists a pin and the view model holds a reaction entry for the
        // message.
        settle { runBlocking { api.getPinned(teacher.id, pupil.id) }.data.orEmpty().isNotEmpty() && vm.reactions.value[id] != null }
        assertEquals(listOf(id), vm.state.value.pins.map { it.id })
        assertEquals(listOf(id), runBlocking { api.getPinned(teacher.id, pupil.id) }.data.orEmpty().map { it.id })
        // A single reaction with count 1.
        assertEquals(listOf(UiReaction("\uD83D\uDC4D", 1, true)), vm.reactions.value[id])
        // None of the steps left an error in the state.
        assertEquals(null, vm.state.value.error)
    }

    /** The forward picker offers a chat the teacher began after the inbox was cached (as the main screen's warm-up does). */
    @Test fun forwardPickerOffersAChatBegunSinceTheInboxWasCached() = room {
        val pupil = pupils.first()
        // Fetching the inbox here caches a chat list taken before this conversation exists.
        runBlocking { dms.getMyChats(teacher.id) } // cached while the teacher has no chats yet
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        vm.updateDraft("Welcome to 5A")
        vm.send()
        settle { vm.messages.value.value.any { !it.isPending } }
        // With includeGroups = false, the single expected target is the pupil just messaged.
        vm.loadForwardTargets(includeGroups = false)
        settle { vm.state.value.forwardTargets.isNotEmpty() }
        // The new chat is among the targets, so the picker does not rely only on the inbox list
        // cached earlier.
        assertEquals(listOf(pupil.id), vm.state.value.forwardTargets.map { it.id })
    }

    /** A photo sent in the room is uploaded in parts, sent and attached; the stand-in serves the same bytes. */
    @Test fun teacherSendsAPhoto() = room {
        val pupil = pupils.first()
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        val photo = File(s.app.cacheDir, "board.jpg")
        // A 64×48 solid red bitmap, written as JPEG at quality 90, gives a small real image file.
        val board = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        photo.outputStream().use { board.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The file's bytes are kept to compare with what the backend serves back.
        val bytes = photo.readBytes()
        vm.sendAttachment(Uri.fromFile(photo), DmAttachmentKind.IMAGE, "The board", null)
        settle { vm.messages.value.value.any { !it.isPending && it.attachments.isNotEmpty() } }
        val sent = vm.messages.value.value.single()
        assertEquals("The board" to "image", sent.messageText to sent.attachments.single().attachmentType)
        // filePath has its leading slashes trimmed before it is appended to baseUrl, so the two
        // join with a single slash when baseUrl ends in one.
        val url = s.backend.baseUrl + sent.attachments.single().filePath.trimStart('/')
        // The download goes through http, whose interceptor also routes it to the backend.
        // contentEquals compares the bytes one by one.
        assertTrue(bytes.contentEquals(http.newCall(Request.Builder().url(url).build()).execute().use { it.body.bytes() }))
    }
}
