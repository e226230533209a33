/*
 * Exercises calling between the signed-in user's app and a second device, which is played by raw
 * OkHttp requests carrying access tokens issued by StandInApp's backend for other seeded users.
 * teacherOnline builds a RealtimeManager over in-memory Room databases, points it at the backend's
 * hubs and waits for the connection event. directorCalls then starts a call over REST and waits
 * until CallManager rings. The tests end calls through hangup, answer, decline, reminder, reply,
 * busy, timeout and refusal, and check both CallManager's state and the stored call record.
 */
package com.ralvavik.school.features.calls.call

import android.app.NotificationManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.chat.ChatSettingsApi
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.presence.PresenceApi
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionApi
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.calls.data.CallsApi
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.calls.presentation.start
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
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The teacher's app (RealtimeManager on the stand-in's hubs, CallManager, CallActivity)
 * while the director calls from another device through the stand-in's REST API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallsTestApp::class)
class CallManagerTest {
    /**
     * An empty compose rule is used because CallActivity is launched through ActivityScenario, and
     * the rule then finds that activity's content.
     */
    @get:Rule val ui = createEmptyComposeRule()
    private val app: CallsTestApp = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val api = standIn.main.create(CallsApi::class.java)
    private val repo = CallsRepository(app, api, standIn.session, standIn.json)
    private val calls = CallManager(app, repo, CallServer(api, repo, standIn.okHttp), standIn.session, CallHub())
    /**
     * Both databases live in memory with main-thread queries allowed and are closed in stop.
     * AppDatabase supplies the chat DAOs and the list cache, and TranslationDatabase the
     * translation DAO.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val words = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).allowMainThreadQueries().build()
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and the empty handler
     * swallows uncaught failures from the realtime work so they do not reach the test thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
    /**
     * Cast to LifecycleRegistry so the test can move the process to STARTED in teacherOnline and
     * back to CREATED in stop.
     */
    private val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    /**
     * CallsTestApp exposes calls and session for code that reaches them through the application;
     * both must be set before any activity launches.
     */
    init { app.calls = calls; app.session = standIn.session }

    @After fun stop() {
        // The process lifecycle belongs to the whole process, so it and the session are put back
        // to keep a later test from starting foregrounded or signed in.
        runBlocking { standIn.session.clear() }
        process.currentState = Lifecycle.State.CREATED
        scope.cancel(); db.close(); words.close(); standIn.close()
    }

    /**
     * Returns the backend's stored record for a call id; first throws if no such call exists.
     */
    private fun stored(id: Long) = standIn.backend.store.liveCalls.first { it.id == id }

    /** The director's other device (or [user]'s): a request to the stand-in with their token. */
    private fun director(path: String, body: String, user: Int = 1) = OkHttpClient().newCall(
        Request.Builder().url(standIn.backend.baseUrl + path)
            .header("Authorization", "Bearer " + standIn.backend.tokens.accessToken(standIn.backend.store.user(user)!!, "d2"))
            .post(body.toRequestBody("application/json".toMediaType())).build(),
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** Signs the teacher in and connects the app's hubs, as SchoolApp does in the foreground. */
    private fun teacherOnline() = runBlocking {
        // Clearing accounts makes the sign-in below start with no saved user.
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val ok = standIn.okHttp
        val main = standIn.main
        // One ListCache over the in-memory database is shared by the chat repositories below.
        val cache = ListCache(db.listCacheDao(), standIn.json)
        val events = RealtimeEvents()
        val foreground = AppForeground()
        // The lambda argument throws with "unused" if it is ever called; every other argument is
        // built over the same session, JSON setup, Retrofit instance and in-memory DAOs.
        val rt = RealtimeManager(app, standIn.session,
            ChatNotifications(app, Translator(TranslationRepository(main.create(TranslationApi::class.java), words.translationDao(), app, standIn.json))),
            { error("unused") }, ConnectivityObserver(app), foreground, events, standIn.json, main,
            db.directMessageDao(), db.chatGroupMessageDao(), db.classChatMessageDao(), db.supportMessageDao(),
            DirectMessageRepository(main.create(DirectMessageApi::class.java), db.directMessageDao(), ok, cache, app),
            ChatGroupRepository(main.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), ok, cache, app),
            ClassChatRepository(main.create(ClassChatApi::class.java), db.classChatMessageDao(), ok, cache, app),
            SupportRepository(main.create(SupportApi::class.java), db.supportMessageDao(), cache),
            PresenceRepository(main.create(PresenceApi::class.java)),
            ReactionsRepository(main.create(ReactionApi::class.java), db.messageReactionDao(), standIn.session),
            ChatSettingsRepository(main.create(ChatSettingsApi::class.java), standIn.session))
        // ApiConfig.BASE_URL is fixed once per JVM; this manager dials the stand-in's hubs.
        RealtimeManager::class.java.getDeclaredField("base").apply { isAccessible = true }.set(rt, standIn.backend.baseUrl.trimEnd('/'))
        // The process is moved to STARTED and AppForeground attached before bind, so the manager
        // finds the app in the foreground when it binds.
        process.currentState = Lifecycle.State.STARTED
        foreground.attach()
        // The collector starts before bind, so the first connected event cannot be emitted before
        // anyone listens for it.
        val connected = scope.async { events.events.first { it == RealtimeEvent.Connection(true) } }
        rt.bind(scope)
        // Throws a timeout exception, failing the test, if the hubs have not connected within 20
        // s.
        withTimeout(20_000) { connected.await() }
    }

    /** The director calls the teacher; the teacher's phone rings from the hub's call.incoming. */
    private fun directorCalls(): Long {
        // The call goes to user 3, the signed-in teacher, and its id is read from the response's
        // data object.
        val id = director("api/Calls/start", """{"calleeUserId": 3}""")["data"].asJsonObject["id"].asLong
        await { calls.state.value.phase == CallPhase.INCOMING }
        assertEquals(CallPhase.INCOMING, calls.state.value.phase)
        // The peer name comes from the backend's record of the caller, user 1.
        assertEquals("Dana Director", calls.state.value.peerName)
        return id
    }

    @Test fun aSecondUsersCallRingsOverTheHubAndAnswerStartsTheMediaThatTheJvmCannotRun() {
        teacherOnline()
        // The director hangs up while it rings: the teacher's phone shows a missed call.
        val first = directorCalls()
        // The caller ends the call before any answer, so the phone shows MISSED and the server
        // stores missed.
        director("api/Calls/$first/end", """{"reason": "hangup"}""")
        await { calls.state.value.phase == CallPhase.ENDED }
        assertEquals(CallEnd.MISSED, calls.state.value.end)
        assertEquals("missed", stored(first).status)
        // Answered: the server hears it, then the media is started, which WebRTC's native engine can't do
        // on this host, so the call ends as failed and the server hears that too.
        val id = directorCalls()
        calls.answer()
        await { calls.state.value.phase == CallPhase.ENDED }
        assertEquals(CallEnd.FAILED, calls.state.value.end)
        assertEquals("Call failed", calls.state.value.endText)
        // The server's status may change after the local end, so it is awaited on its own.
        await { stored(id).status == "failed" }
        assertEquals("failed", stored(id).status)

        // The teacher calls back: the director's answer reaches the teacher over the hub and the media starts.
        runBlocking { calls.startOutgoing(this, CallPeer(1, "Dana Director", null, null)) }
        val back = calls.state.value.callId!!
        director("api/Calls/$back/accept", "{}")
        await { calls.state.value.phase == CallPhase.ENDED }
        assertEquals(CallEnd.FAILED, calls.state.value.end)
        await { stored(back).status == "failed" }
        // From the calls tab: the call screen opens and places the call; the director declines it.
        start(app, CallPeer(1, "Dana Director", null, null))
        ActivityScenario.launch<CallActivity>(shadowOf(app).nextStartedActivity).use {
            // Waits for a call id other than the call-back's, which is the call CallActivity
            // placed itself.
            await { calls.state.value.callId.let { it != null && it != back } }
            val refused = calls.state.value.callId!!
            ui.waitUntil(5_000) { ui.onAllNodes(hasText("Ringing…"), true).fetchSemanticsNodes().isNotEmpty() }
            ui.onNodeWithText("Dana Director").assertExists()
            director("api/Calls/$refused/decline", "{}")
            ui.waitUntil(5_000) { ui.onAllNodes(hasText("Declined"), true).fetchSemanticsNodes().isNotEmpty() }
            // A decline by the callee becomes NOT_AVAILABLE on the phone while the server stores
            // declined.
            assertEquals(CallEnd.NOT_AVAILABLE, calls.state.value.end)
            assertEquals("declined", stored(refused).status)
        }
    }

    @Test fun remindMeOnTheCallScreenDeclinesAndSchedulesTheCallBack() {
        // WorkManager.initialize throws when it is already initialised in this process, and
        // runCatching ignores that.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        teacherOnline()
        val id = directorCalls()
        // Launched with no extras; the incoming call it shows is held by the CallManager set on
        // the application.
        ActivityScenario.launch(CallActivity::class.java).use {
            ui.onNodeWithContentDescription("Message").performClick()
            ui.onNodeWithText("Remind me").performClick()
            ui.onNodeWithText("In 30 minutes").performClick()
            await { stored(id).status == "declined" }
            assertEquals("declined", stored(id).status)
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("call_reminder_1").get()
            assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
            // The single enqueued reminder waits 30 * 60_000 ms, that is 1,800,000 ms, matching
            // the "In 30 minutes" choice.
            assertEquals(30 * 60_000L, work.single().initialDelayMillis)
            ui.waitUntil(5_000) { ui.onAllNodes(hasText("Declined"), true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test fun theIncomingNotificationsMessageOpensTheReplySheetAndTheReplyDeclines() {
        teacherOnline()
        val id = directorCalls()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Waits until the incoming-call notification is posted under this id; its Message action's
        // PendingIntent is read next.
        await { notifications.getNotification(77801) != null }
        val message = notifications.getNotification(77801).actions.single { it.title == "Message" }.actionIntent
        // savedIntent is the intent the PendingIntent wraps, so the activity opens as a tap on the
        // Message action would open it.
        ActivityScenario.launch<CallActivity>(shadowOf(message).savedIntent).use {
            // Tapping a quick reply both sends the text and declines the call.
            ui.onNodeWithText("I'm in class now.").performClick()
            // The reply and the decline go out side by side.
            await { stored(id).status == "declined" && stored(id).replyText != null }
            assertEquals("I'm in class now.", stored(id).replyText)
        }
    }

    @Test fun aReplyStartedWhileItRangGoesToTheMissedCallOnceTheCallerHangsUp() {
        teacherOnline()
        val id = directorCalls()
        ActivityScenario.launch(CallActivity::class.java).use {
            // The reply sheet is opened while the call is still ringing.
            ui.onNodeWithContentDescription("Message").performClick()
            director("api/Calls/$id/end", """{"reason": "hangup"}""")
            // The caller's hangup reaches the phone over the hub while the reply sheet stays open.
            await { calls.state.value.phase == CallPhase.IDLE }
            ui.onNodeWithText("I'm in class now.").performClick()
            // The reply is still stored on the call record although the call has already ended.
            await { stored(id).replyText != null }
            assertEquals("I'm in class now.", stored(id).replyText)
        }
    }

    @Test fun aCalleeWhosePhoneRingsIsBusyAndAnUnansweredCallEndsOnTheServerToo() {
        // No hub is connected in this test; only REST calls and CallManager's own handling are
        // used.
        standIn.clearAccounts()
        runBlocking {
            standIn.signIn("teacher", "teacher1")
            // The manager's call rings at the director's: the teacher's call to the director is busy.
            val managers = director("api/Calls/start", """{"calleeUserId": 1}""", user = 2)["data"].asJsonObject["id"].asLong
            calls.startOutgoing(this, CallPeer(1, "Dana Director", null, null))
            // startOutgoing returns with the end already set, because the backend refuses the
            // start as busy.
            assertEquals(CallEnd.BUSY, calls.state.value.end)
            assertEquals("Busy", calls.state.value.endText)
            director("api/Calls/$managers/end", """{"reason": "hangup"}""", user = 2)
            // Rung 35 s ago by the server's clock: its ring time is over 5 s from now, unanswered.
            standIn.backend.clockOffset = -35
            calls.startOutgoing(this, CallPeer(1, "Dana Director", null, null))
        }
        val id = calls.state.value.callId!!
        // With no hub connection, the call still reaches an ended phase, and the server's record
        // also ends as missed.
        await { calls.state.value.phase == CallPhase.ENDED }
        assertEquals(CallEnd.NO_ANSWER, calls.state.value.end)
        await { stored(id).status == "missed" }
        assertEquals("missed", stored(id).status)
    }

    @Test fun refusedStartsShowTheServersText() {
        // Students have calls off; a parent may call only within the seed's call hours (a Sunday is outside).
        standIn.clearAccounts()
        runBlocking {
            standIn.signIn("student.paid", "student2")
            // A student account may not place calls, and the backend's refusal text is shown
            // unchanged as endText.
            calls.startOutgoing(this, CallPeer(3, "Tara Teacher", null, null))
            assertEquals(CallEnd.REFUSED, calls.state.value.end)
            assertEquals("Calls are not open for your school.", calls.state.value.endText)
            standIn.signIn("parent", "parent1")
            // clockOffset is the difference in seconds between the chosen instant and now, so the
            // backend's clock reads that instant, which lies outside the call hours.
            standIn.backend.clockOffset = java.time.Instant.parse("2026-12-13T10:00:00Z").epochSecond - System.currentTimeMillis() / 1000
            calls.startOutgoing(this, CallPeer(3, "Tara Teacher", null, null))
            assertEquals(CallEnd.REFUSED, calls.state.value.end)
            // Both refusals end as REFUSED; only the backend's text tells the two causes apart.
            assertEquals("Calls are open Monday to Friday, 07:30-15:30.", calls.state.value.endText)
        }
    }
}
