/*
 * Runs a direct message end to end through a real RealtimeManager and a SchoolServer started in
 * the test. The manager is built by hand from in-memory Room databases, one Retrofit instance on
 * the server's base URL, and each repository it takes. Its private base field is then pointed at
 * the server by reflection. The test signs the teacher in, marks the process as started and waits
 * for Connection(true). It then sends a message from user 5 over REST and expects DmChanged(5) on
 * the RealtimeEvents flow. Finally it clears the session and waits for Connection(false).
 */
package com.ralvavik.school.core.realtime

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.chat.ChatSettingsApi
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.presence.PresenceApi
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionApi
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.features.auth.domain.model.User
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
import com.ralvavik.school.network.NetworkModule
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SecureCrypto
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.stubs.SchoolServer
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** A direct message stored through the stand-in's REST API reaches the receiver's RealtimeManager over /hubs/dm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HubStandInTest {
    /**
     * use closes the server when the block ends, whether the test passed or failed.
     */
    @Test fun storedDirectMessageReachesRealtimeManager(): Unit = SchoolServer().start().use { backend ->
        val app: Application = ApplicationProvider.getApplicationContext()
        val json = NetworkModule.provideJson()
        val crypto = SecureCrypto()
        val session = SessionManager(app, json, SavedUsersManager(app, json, crypto), crypto)
        val ok = OkHttpClient()
        val main = Retrofit.Builder().baseUrl(backend.baseUrl).client(ok)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
        // allowMainThreadQueries lets DAO calls made from runBlocking on the test thread get past
        // Room's main-thread check.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val words = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).allowMainThreadQueries().build()
        val cache = ListCache(db.listCacheDao(), json)
        val events = RealtimeEvents()
        val foreground = AppForeground()
        val rt = RealtimeManager(app, session,
            ChatNotifications(app, Translator(TranslationRepository(main.create(TranslationApi::class.java), words.translationDao(), app, json))),
            { error("unused") }, ConnectivityObserver(app), foreground, events, json, main,
            db.directMessageDao(), db.chatGroupMessageDao(), db.classChatMessageDao(), db.supportMessageDao(),
            DirectMessageRepository(main.create(DirectMessageApi::class.java), db.directMessageDao(), ok, cache, app),
            ChatGroupRepository(main.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), ok, cache, app),
            ClassChatRepository(main.create(ClassChatApi::class.java), db.classChatMessageDao(), ok, cache, app),
            SupportRepository(main.create(SupportApi::class.java), db.supportMessageDao(), cache),
            PresenceRepository(main.create(PresenceApi::class.java)),
            ReactionsRepository(main.create(ReactionApi::class.java), db.messageReactionDao(), session),
            ChatSettingsRepository(main.create(ChatSettingsApi::class.java), session))
        // ApiConfig.BASE_URL is fixed once per JVM; this manager dials the stand-in's hubs.
        RealtimeManager::class.java.getDeclaredField("base").apply { isAccessible = true }.set(rt, backend.baseUrl.trimEnd('/'))
        // User 3 is the teacher, the receiver of the message posted below.
        val teacher = backend.store.user(3)!!
        // The process lifecycle is driven by hand: STARTED before binding, back to CREATED in
        // finally.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Errors of parts outside this path (WorkManager is not started here) must not end the scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
        try {
            runBlocking {
                // The teacher and a fresh access token must be in the session before bind, since
                // the manager's hubs follow the signed-in user.
                session.saveUser(User(teacher.id, teacher.fullName, teacher.username, teacher.userCode, teacher.userTypeId, "Teacher",
                    backend.store.school.id, backend.store.school.name, token = backend.tokens.accessToken(teacher, "d1")))
                process.currentState = Lifecycle.State.STARTED
                foreground.attach()
                // The collector starts before bind, so a Connection(true) emitted early is not
                // missed; the same pattern is used before the send and before the sign-out.
                val connected = scope.async { events.events.first { it == RealtimeEvent.Connection(true) } }
                rt.bind(scope)
                withTimeout(20_000) { connected.await() }

                val changed = scope.async { events.events.first { it is RealtimeEvent.DmChanged } }
                val body = """{"senderUserId":5,"receiverUserId":3,"messageText":"hi","schoolId":1}"""
                // The message is posted as user 5 with that user's own token through plain OkHttp,
                // not through the manager, so it can only arrive over the hub.
                ok.newCall(Request.Builder().url(backend.baseUrl + "api/DirectMessage/Send")
                    .header("Authorization", "Bearer " + backend.tokens.accessToken(backend.store.user(5)!!, "d2"))
                    .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
                // DmChanged names the sender, user 5.
                assertEquals(RealtimeEvent.DmChanged(5), withTimeout(10_000) { changed.await() })
                val down = scope.async { events.events.first { it == RealtimeEvent.Connection(false) } }
                session.clear() // signed out: the manager stops its hubs
                withTimeout(10_000) { down.await() }
            }
        } finally {
            // Clearing again covers a failure before the in-test sign-out. The scope the manager
            // was bound to is cancelled before the databases are closed.
            runBlocking { session.clear() }
            process.currentState = Lifecycle.State.CREATED
            scope.cancel()
            db.close()
            words.close()
        }
    }
}
