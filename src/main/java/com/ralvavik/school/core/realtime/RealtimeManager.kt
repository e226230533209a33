package com.ralvavik.school.core.realtime

import android.content.Context
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.notifications.ChatSyncWorker
import com.ralvavik.school.core.poll.RealtimeGate
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao
import com.ralvavik.school.features.chatgroup.data.mapper.toDomain
import com.ralvavik.school.features.chatgroup.data.mapper.toEntity
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupMessageDto
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao
import com.ralvavik.school.features.classchat.data.mapper.toDomain
import com.ralvavik.school.features.classchat.data.mapper.toEntity
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMessageDto
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.data.mapper.toEntity
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.notifications.data.NotificationRepository
import com.ralvavik.school.features.support.data.local.SupportMessageDao
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.network.ConnectivityObserver
import com.ralvavik.school.session.SessionManager
import com.google.gson.JsonObject
import com.ralvavik.school.features.calls.call.CallHub
import com.ralvavik.school.features.calls.di.CallsEntryPoint
import dagger.hilt.android.EntryPointAccessors
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET

/**
 * Application-scoped SignalR client: connects the hubs while the user is logged in, online and the app
 * is in the foreground, applies server events to Room and broadcasts [RealtimeEvent]s.
 */
@Singleton
class RealtimeManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val session: SessionManager,
    private val chatNotifications: ChatNotifications,
    private val notifications: Provider<NotificationRepository>,
    private val connectivity: ConnectivityObserver,
    private val foreground: AppForeground,
    private val events: RealtimeEvents,
    private val json: Json,
    private val retrofit: Retrofit,
    private val dmDao: DirectMessageDao,
    private val groupDao: ChatGroupMessageDao,
    private val classDao: ClassChatMessageDao,
    private val supportDao: SupportMessageDao,
    private val dmRepo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
    private val classRepo: ClassChatRepository,
    private val supportRepo: SupportRepository,
    private val presenceRepository: PresenceRepository,
    private val reactionsRepository: ReactionsRepository,
    private val chatSettingsRepository: ChatSettingsRepository,
) {
    /** The call engine's hub decoder, from the app's graph (none where no graph holds one). */
    private val callHub by lazy { runCatching { EntryPointAccessors.fromApplication(context, CallsEntryPoint::class.java).callManager().hub }.getOrNull() }
    // Created lazily on first use.
    private val pingApi: PingApi by lazy { retrofit.create(PingApi::class.java) }

    /**
     * Trimmed so "$base/hubs/$name" always has a single slash, whether or not BASE_URL ends in
     * one.
     */
    private val base = ApiConfig.BASE_URL.trimEnd('/')
    /**
     * Read and written from IO coroutines, SignalR callbacks and the UI-facing API, so a
     * concurrent map is used.
     */
    private val hubs = ConcurrentHashMap<String, HubConnection>()
    private val lock = Mutex()
    private var scope: CoroutineScope? = null
    private var connectJob: Job? = null

    /**
     * These fields are written in connectOnce and read from hub callbacks on other threads.
     */
    @Volatile private var myUserId = 0
    @Volatile private var myUserName = ""
    @Volatile private var desired = false
    @Volatile private var currentFocus: String? = null // scope of the chat currently shown in the UI
    @Volatile private var lastServerMessageAtMs = 0L

    // Groups / classes joined per hub, tracked so a reconnect re-joins automatically.
    private val joinedGroups: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    private val joinedClasses: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    private val hubConnected = MutableStateFlow(false)
    private var focusKeepAlive: Job? = null
    // Interval (ms) at which Focus is re-sent for the open chat.
    private val focusKeepAliveMs = 20_000L

    /** Hub-connection marker, mirrored to [RealtimeGate]. */
    private fun setHubConnected(v: Boolean) {
        hubConnected.value = v
        RealtimeGate.connected = v
        // A successful (re)connect counts as "the server is alive" for the stale-socket check.
        if (v) lastServerMessageAtMs = System.currentTimeMillis()
    }
    /**
     * Reports ONLINE until the combine in bind emits its first value.
     */
    private val _connectionState = MutableStateFlow(ConnectionState.ONLINE)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    /** Whether the DM hub is currently connected. */
    val isConnected: Boolean get() = hubs["dm"]?.connectionState == HubConnectionState.CONNECTED

    /** Wire up once. No-op if already bound. */
    fun bind(appScope: CoroutineScope) {
        // A second call returns early, so collectors and the keep-alive loop are started only once
        // per process.
        if (scope != null) return
        scope = appScope
        startFocusKeepAlive(appScope)

        // On returning to the foreground, a connected hub that has been silent longer than
        // STALE_ON_RESUME_MS is torn down and rebuilt.
        foreground.isForeground.onEach { inFg ->
            if (inFg) {
                // Only a successful connect and the handlers routed through io() update
                // lastServerMessageAtMs. Handlers that emit inline, such as Typing or
                // PresenceChanged, do not. Example: last update 45 s ago gives 45000 > 30000, so
                // the hubs are rebuilt.
                val since = System.currentTimeMillis() - lastServerMessageAtMs
                if (hubConnected.value && since > STALE_ON_RESUME_MS) {
                    android.util.Log.i(TAG, "resumed after ${since}ms of server silence - forcing reconnect")
                    stopAll()
                    // The rebuild happens only while realtime is wanted; otherwise the hubs are
                    // just stopped.
                    if (desired) startAll()
                }
            }
        }.launchIn(appScope)

        // Realtime runs only while logged in, online and in the foreground. A new signed-in user (a switch of
        // account, or a sign-in over one) starts it again, and connectOnce rebuilds hubs up for the previous user.
        combine(session.isLoggedIn, connectivity.isOnline(), foreground.isForeground, session.user) { loggedIn, online, fg, user -> (loggedIn && online && fg) to user?.id }
            .distinctUntilChanged()
            .onEach { (shouldRun, userId) ->
                desired = shouldRun
                // desired is set before start or stop, because the backoff loop and onClosed both
                // read it. A connect still in flight for another user is cancelled, so a new one follows; one for
                // this user goes on (a cancel would fail its request in flight).
                if (shouldRun) { if (userId != myUserId) connectJob?.cancel(); startAll() } else stopAll()
            }
            .launchIn(appScope)

        // The user-facing connection state, from (logged-in x online x hub-connected).
        combine(session.isLoggedIn, connectivity.isOnline(), hubConnected) { loggedIn, online, hubUp ->
            when {
                // Order matters: logged out is reported as OFFLINE even when there is also no
                // network.
                !loggedIn -> ConnectionState.OFFLINE
                !online -> ConnectionState.OFFLINE
                !hubUp -> ConnectionState.CONNECTING
                else -> ConnectionState.ONLINE
            }
        }
            .distinctUntilChanged()
            .onEach { _connectionState.value = it }
            .launchIn(appScope)

        // Whenever the app is in the foreground and we have a session, schedule the periodic background sync.
        combine(session.isLoggedIn, foreground.isForeground) { loggedIn, inFg -> loggedIn && inFg }
            .distinctUntilChanged()
            .onEach { active -> if (active) ChatSyncWorker.enqueuePeriodic(context) }
            .launchIn(appScope)
    }

    /**
     * Open every hub. Runs in the background with exponential backoff (2 s doubling up to 30 s) until a
     * connect succeeds. Single-flight: a no-op if already running, cancelled by [stopAll].
     */
    @Synchronized
    private fun startAll() {
        val scope = scope ?: return
        // Single-flight: when all five hubs close together, each onClosed calls startAll, but only
        // one backoff loop runs.
        if (connectJob?.isActive == true) return
        connectJob = scope.launch(Dispatchers.IO) {
            var delayMs = 2_000L
            // desired is checked on every pass, so the loop ends on its own once the app is no
            // longer logged in, online and in the foreground.
            while (isActive && desired) {
                // The mutex serialises a connect attempt with the teardown in stopAll, so the hubs
                // map is never rebuilt and cleared at the same time.
                val ok = lock.withLock { connectOnce() }
                // The loop ends on the first success. From then on, the onClosed callbacks call
                // startAll again when a hub drops.
                if (ok) return@launch // connected - the onClosed callbacks own reconnection from here
                delay(delayMs)
                // Backoff waits run 2 s, 4 s, 8 s, 16 s, then stay at 30 s for every later
                // attempt.
                delayMs = (delayMs * 2).coerceAtMost(30_000L)
            }
        }
    }

    /** Stop the backoff loop and tear every hub down. */
    @Synchronized
    private fun stopAll() {
        // The loop is cancelled before teardown so it cannot start a new connect after the hubs
        // are stopped. The teardown still waits for the lock if a connect is in progress.
        connectJob?.cancel()
        connectJob = null
        val scope = scope ?: return
        scope.launch(Dispatchers.IO) {
            lock.withLock {
                // Each stop is wrapped separately, so one hub failing to stop does not skip the
                // rest.
                hubs.values.forEach { runCatching { it.stop().blockingAwait() } }
                hubs.clear()
            }
            // Cleared after teardown. The onClosed callbacks fired by these stops find desired
            // false and do not restart.
            setHubConnected(false)
            events.emit(RealtimeEvent.Connection(false))
        }
    }

    /** Build and start all five hubs, then register the user and re-join groups/classes. */
    private suspend fun connectOnce(): Boolean {
        // With no current user the attempt fails and the backoff loop retries after its delay.
        val user = session.currentUser() ?: return false
        val sameUser = user.id == myUserId
        // Cached for handlers and outgoing calls that need the own id without reading the session.
        myUserId = user.id
        myUserName = user.fullName

        // Already fully up for this user: just re-mark connected.
        if (sameUser && hubs.isNotEmpty() && hubs.values.all { it.connectionState == HubConnectionState.CONNECTED }) {
            setHubConnected(true)
            return true
        }

        // Ping the API once before dialling the hubs.
        runCatching { pingApi.ping() }
        // Stop any half-built leftovers, or the hubs of the previous user, before rebuilding.
        hubs.values.forEach { runCatching { it.stop().blockingAwait() } }
        hubs.clear()

        // start().blockingAwait() blocks, so this runs off the main thread.
        val specs = listOf(
            HUB_DM to ::wireDm,
            HUB_GROUP to ::wireGroup,
            HUB_CLASS to ::wireClass,
            HUB_SUPPORT to ::wireSupport,
            HUB_NOTIF to ::wireNotifications,
        )
        for ((name, wire) in specs) {
            val hub = HubConnectionBuilder.create("$base/hubs/$name")
                .withAccessTokenProvider(
                    Single.defer { Single.just(session.peekAccessToken() ?: "") }
                )
                .withKeepAliveInterval(10_000L)
                .withServerTimeout(40_000L)
                .build()
            // Handlers are registered before start so no event that arrives right after the
            // connection opens is missed.
            wire(hub)
            // Registered before start. Any hub closing marks the whole set disconnected and, if
            // realtime is still wanted, re-arms the backoff loop.
            hub.onClosed { err ->
                android.util.Log.w(TAG, "hub $name closed: ${err?.message}")
                setHubConnected(false)
                if (desired) startAll() // lost now - re-arm the backoff loop
            }
            // blockingAwait blocks the calling thread; this function runs on the IO dispatcher
            // from startAll.
            val started = runCatching { hub.start().blockingAwait() }
            // Any start failure tears down the partial set; the backoff loop retries.
            started.exceptionOrNull()?.let {
                android.util.Log.w(TAG, "hub $name start failed: ${it.message}")
            }
            if (started.isFailure) {
                // The map holds only the hubs started so far in this attempt. They are stopped so
                // the next attempt starts clean and returns false.
                hubs.values.forEach { runCatching { it.stop().blockingAwait() } }
                hubs.clear()
                return false // backoff loop retries
            }
            // A hub goes into the map only after its start succeeded.
            hubs[name] = hub
        }

        // Register user-to-connection mappings + re-join.
        runCatching { hubs[HUB_DM]?.send("RegisterUser", user.id) }
        runCatching { hubs[HUB_GROUP]?.send("RegisterUser", user.id) }
        runCatching { hubs[HUB_SUPPORT]?.send("Subscribe", user.id) }
        runCatching { hubs[HUB_NOTIF]?.send("Subscribe", user.id) }
        // Joins are replayed from the tracked sets, so memberships made before a drop are restored
        // on every reconnect.
        joinedGroups.forEach { runCatching { hubs[HUB_GROUP]?.send("JoinGroup", it) } }
        joinedClasses.forEach { runCatching { hubs[HUB_CLASS]?.send("JoinClassGroup", it) } }
        // Re-send the focused chat after a reconnect.
        currentFocus?.let { runCatching { hubs[HUB_NOTIF]?.send("Focus", it) } }

        android.util.Log.i(TAG, "connected all hubs for user ${user.id}")
        setHubConnected(true)
        events.emit(RealtimeEvent.Connection(true))
        // Refresh every inbox once after connecting.
        InboxKind.values().forEach { events.emit(RealtimeEvent.InboxChanged(it)) }

        // Initial refresh of the joined groups once connected.
        scope?.launch(Dispatchers.Default) {
            // Uses the user id read at the start of this connect, not myUserId, which a later
            // connect may change.
            joinedGroups.forEach { runCatching { groupRepo.refreshRoom(it, user.id) } }
        }
        return true
    }

    // ---------- focus + per-chat hub API ----------

    /** Mark the chat currently open; the server is told via Focus. */
    fun focus(scope: String) {
        // Stored before anything is sent, so the keep-alive loop and the next reconnect re-send
        // Focus even if this send does not reach the server.
        currentFocus = scope
        // Clear this chat's tray notification.
        runCatching { chatNotifications.dismiss(scope) }
        fire { hubs[HUB_NOTIF]?.send("Focus", scope) }
        // Mark this scope's notifications read.
        this.scope?.launch { runCatching { notifications.get().markReadForScope(scope, myUserId) } }
    }

    /** Leave the open chat. */
    fun blur() {
        currentFocus = null
        fire { hubs[HUB_NOTIF]?.send("Blur") }
    }

    /** True while the chat for [scope] is the one on screen AND the app is foreground. */
    fun isFocusedOn(scope: String): Boolean = currentFocus == scope && foreground.isForeground.value

    /**
     * Cancels any earlier loop. The new loop runs for the lifetime of the app scope and never
     * exits by itself.
     */
    private fun startFocusKeepAlive(appScope: CoroutineScope) {
        focusKeepAlive?.cancel()
        focusKeepAlive = appScope.launch {
            while (true) {
                delay(focusKeepAliveMs)
                // When no chat is open, this tick is skipped and the loop waits another 20 s.
                val s = currentFocus ?: continue
                // Only re-send while in the foreground and the hub is up.
                if (!foreground.isForeground.value || !hubConnected.value) continue
                runCatching { hubs[HUB_NOTIF]?.send("Focus", s) }
            }
        }
    }

    fun joinGroup(chatGroupId: Int) {
        // The set is updated before the send, so the id is re-joined on reconnect even when the
        // hub is down now and this send is dropped.
        joinedGroups += chatGroupId
        fire { hubs[HUB_GROUP]?.send("JoinGroup", chatGroupId) }
    }

    fun leaveGroup(chatGroupId: Int) {
        // Removed first so a reconnect will not join the group again.
        joinedGroups -= chatGroupId
        fire { hubs[HUB_GROUP]?.send("LeaveGroup", chatGroupId) }
    }

    fun joinClass(classGroupId: Int) {
        joinedClasses += classGroupId
        fire { hubs[HUB_CLASS]?.send("JoinClassGroup", classGroupId) }
    }

    fun leaveClass(classGroupId: Int) {
        joinedClasses -= classGroupId
        fire { hubs[HUB_CLASS]?.send("LeaveClassGroup", classGroupId) }
    }

    fun typingDm(receiverUserId: Int, isTyping: Boolean) =
        fire { hubs[HUB_DM]?.send("Typing", receiverUserId, myUserId, isTyping) }

    fun typingGroup(chatGroupId: Int, isTyping: Boolean) =
        fire { hubs[HUB_GROUP]?.send("Typing", chatGroupId, myUserId, isTyping) }

    /** Sends typing / stop-typing for a class group. */
    fun typingClass(classGroupId: Int, isTyping: Boolean) = fire {
        // The class hub uses separate methods. Start-typing carries the user name; stop-typing
        // does not.
        if (isTyping) hubs[HUB_CLASS]?.send("SendTyping", classGroupId, myUserId, myUserName)
        else hubs[HUB_CLASS]?.send("SendStopTyping", classGroupId, myUserId)
    }

    // ---------- push-driven refresh ----------

    /**
     * A push arrived for an entity: refresh it through its repository, then signal the matching inbox.
     */
    fun onPush(link: DeepLink) {
        val scope = scope ?: return
        scope.launch(Dispatchers.IO) {
            val user = session.currentUser() ?: return@launch
            val uid = user.id
            // Refresh failures are swallowed. The inbox event is still emitted after the attempt
            // ends, whether it succeeded or not.
            runCatching {
                when (link.type) {
                    "dm" -> dmRepo.refreshConversation(uid, link.id)
                    "group" -> groupRepo.refreshRoom(link.id, uid)
                    "class" -> classRepo.refreshMessages(link.id, user.schoolId, link.subjectId)
                    "support" -> supportRepo.refreshConversation(uid, link.id)
                    else -> Unit
                }
            }
            // Fire the matching inbox event once the refresh has finished.
            events.emit(RealtimeEvent.InboxChanged(kindOf(link.type)))
        }
    }

    /**
     * Any type other than group, class or dm, including "support", maps to SUPPORT.
     */
    private fun kindOf(type: String) = when (type) {
        "group" -> InboxKind.GROUP
        "class" -> InboxKind.CLASS
        "dm" -> InboxKind.DM
        else -> InboxKind.SUPPORT
    }

    /**
     * Does nothing before bind. When a hub is not in the map, the lookup is null and the send is
     * skipped.
     */
    private fun fire(block: () -> Unit) {
        scope?.launch(Dispatchers.IO) { block() }
    }

    private companion object {
        const val HUB_DM = "dm"
        const val HUB_GROUP = "group"
        const val HUB_CLASS = "classchat"
        const val HUB_SUPPORT = "support"
        const val HUB_NOTIF = "notifications"
        const val TAG = "Realtime"

        // A connected hub silent this long when the app resumes is treated as dead and rebuilt.
        const val STALE_ON_RESUME_MS = 30_000L
    }

    /** Lightweight endpoint pinged before connecting the hubs. */
    private interface PingApi {
        @GET("api/WeekDay")
        suspend fun ping(): Response<ResponseBody>
    }

    // ---------- incoming event handlers (apply to DB -> Room Flow updates UI) ----------

    private fun wireDm(hub: HubConnection) {
        hub.on(
            "NewMessage",
            { o -> io { onDmMessage(o) } },
            JsonObject::class.java
        )
        // A message was read: refresh the thread and the DM inbox.
        hub.on("MessageRead", { o ->
            io {
                // dmOther picks whichever side is not the current user, so the thread is the same
                // whether we sent or received.
                events.emit(RealtimeEvent.DmChanged(dmOther(int(o, "senderUserId"), int(o, "receiverUserId"))))
                events.emit(RealtimeEvent.InboxChanged(InboxKind.DM))
            }
        }, JsonObject::class.java)
        // A conversation was read elsewhere.
        hub.on("ConversationRead", { o ->
            io {
                val other = int(o, "otherUserId")
                dmDao.markConversationReadBy(myUserId, other)
                events.emit(RealtimeEvent.DmChanged(other))
                events.emit(RealtimeEvent.InboxChanged(InboxKind.DM))
            }
        }, JsonObject::class.java)
        hub.on(
            "MessageEdited",
            { o -> io { onDmEdited(o) } },
            JsonObject::class.java
        )
        hub.on(
            "MessageDeleted",
            { o ->
                io {
                    // A payload with no positive messageId or id is ignored.
                    val id = messageId(o) ?: return@io
                    dmDao.deleteById(id)
                    // Re-anchor the inbox snippet off the freshest row (it may have been the deleted one).
                    dmRepo.reconcileInbox(myUserId)
                    events.emit(RealtimeEvent.Deleted("dm:${dmOther(int(o, "senderUserId"), int(o, "receiverUserId"))}", id))
                }
            },
            JsonObject::class.java
        )
        wireReactions(hub, "dm")
        hub.on(
            "MessagePinned",
            { o ->
                io {
                    val id = messageId(o) ?: return@io
                    dmDao.setPinned(id, bool(o, "isPinned"))
                    events.emit(RealtimeEvent.Pinned("dm:${dmOther(int(o, "senderUserId"), int(o, "receiverUserId"))}", id, bool(o, "isPinned")))
                }
            },
            JsonObject::class.java
        )
        hub.on(
            "ConversationCleared",
            { o ->
                io {
                    dmDao.deleteServerConversation(myUserId, int(o, "userId"))
                    dmRepo.reconcileInbox(myUserId)
                    events.emit(RealtimeEvent.DmChanged(int(o, "userId")))
                }
            },
            JsonObject::class.java
        )
        hub.on(
            "NewAttachment",
            { o -> io { dmRepo.refreshConversation(myUserId, int(o, "otherUserId")) } },
            JsonObject::class.java
        )
        // Handled inline, not through io(), so typing traffic does not count as server liveness.
        hub.on(
            "Typing",
            { o ->
                events.emit(
                    RealtimeEvent.Typing(
                        scope = "dm:${int(o, "senderUserId")}",
                        userId = int(o, "senderUserId"),
                        userName = null,
                        isTyping = bool(o, "isTyping"),
                    )
                )
            },
            JsonObject::class.java
        )
    }

    private suspend fun onDmMessage(o: JsonObject, edited: Boolean = false) {
        val dto = json.decodeFromString(DirectMessageDto.serializer(), o.toString())
        // A payload without a positive id is dropped without any event.
        if (dto.id <= 0) return
        val other = if (dto.senderUserId == myUserId) dto.receiverUserId else dto.senderUserId
        // A message with attachments is pulled in full through the repository; text-only messages
        // are upserted directly.
        if (dto.attachmentCount > 0) {
            // Attachments are not read from this payload; the whole conversation is fetched
            // instead.
            dmRepo.refreshConversation(myUserId, other)
        } else if (dto.senderUserId != myUserId || edited) {
            // Incoming messages and edits always upsert by id. Our own new message is only written after
            // a 3 s wait if its row is still missing.
            dmDao.upsert(dto.toDomain().toEntity())
        } else {
            // The echo of our own send waits 3 s. If a row with that id exists by then, it is left
            // as it is; otherwise the payload fills it in.
            delay(3_000)
            if (dmDao.getById(dto.id) == null) dmDao.upsert(dto.toDomain().toEntity())
        }
        events.emit(RealtimeEvent.DmChanged(other))
        events.emit(RealtimeEvent.InboxChanged(InboxKind.DM))
    }

    private suspend fun onDmEdited(o: JsonObject) {
        val id = messageId(o) ?: return
        val existing = dmDao.getById(id)
        // Either key is accepted for the new text.
        val text = str(o, "messageText") ?: str(o, "text")
        val other: Int
        if (existing == null) {
            // Edit of a message we don't have locally: upsert the full row from the payload.
            val dto = runCatching {
                json.decodeFromString(DirectMessageDto.serializer(), o.toString())
            }.getOrNull() ?: return
            if (dto.id <= 0) return
            dmDao.upsert(dto.toDomain().toEntity())
            other = dmOther(dto.senderUserId, dto.receiverUserId)
        } else {
            // When the payload has no text, the stored text is kept. The edit time falls back to
            // now when editedAt is absent.
            dmDao.updateText(id, text ?: existing.messageText.orEmpty(), editedAtMs(o))
            other = dmOther(existing.senderUserId, existing.receiverUserId)
        }
        events.emit(RealtimeEvent.Edited("dm:$other", id))
        events.emit(RealtimeEvent.DmChanged(other))
        events.emit(RealtimeEvent.InboxChanged(InboxKind.DM))
    }

    private fun wireGroup(hub: HubConnection) {
        hub.on(
            "NewMessage",
            { o -> io { onGroupMessage(o) } },
            JsonObject::class.java
        )
        hub.on(
            "MessageEdited",
            { o -> io { onGroupEdited(o) } },
            JsonObject::class.java
        )
        hub.on(
            "MessageDeleted",
            { o ->
                io {
                    val id = messageId(o) ?: return@io
                    groupDao.deleteById(id)
                    // Re-read the room so the inbox snippet re-anchors to the new latest message.
                    runCatching { groupRepo.refreshRoom(int(o, "chatGroupId"), myUserId) }
                    events.emit(RealtimeEvent.Deleted("group:${int(o, "chatGroupId")}", id))
                }
            },
            JsonObject::class.java
        )
        hub.on(
            "MessagePinned",
            { o ->
                io {
                    val id = messageId(o) ?: return@io
                    groupDao.setPinned(id, bool(o, "isPinned"))
                    events.emit(RealtimeEvent.Pinned("group:${int(o, "chatGroupId")}", id, bool(o, "isPinned")))
                }
            },
            JsonObject::class.java
        )
        // Both methods share one handler. Only NewAttachment refetches the room; GroupRead just
        // signals.
        listOf("GroupRead", "NewAttachment").forEach { method ->
            hub.on(method, { o ->
                io {
                    val groupId = int(o, "chatGroupId")
                    if (method == "NewAttachment") groupRepo.refreshRoom(groupId, myUserId)
                    events.emit(RealtimeEvent.GroupChanged(groupId))
                    events.emit(RealtimeEvent.InboxChanged(InboxKind.GROUP))
                }
            }, JsonObject::class.java)
        }
        wireReactions(hub, "group")
        wireChatSettings(hub, "group")
        // A member's tag was set or cleared.
        hub.on(
            "MemberTagChanged",
            { o ->
                val groupId = int(o, "chatGroupId")
                val userId = int(o, "userId")
                // Missing keys read as 0, so a payload without either id is ignored.
                if (groupId > 0 && userId > 0) {
                    // A blank tag is passed on as null, the same as a cleared tag.
                    val tag = str(o, "tag")?.ifBlank { null }
                    events.emit(RealtimeEvent.MemberTag(groupId, userId, tag))
                    events.emit(RealtimeEvent.GroupChanged(groupId))
                }
            },
            JsonObject::class.java
        )
        // A member's role changed: broadcast it and refresh the group inbox.
        hub.on(
            "MemberRoleChanged",
            { o ->
                val groupId = int(o, "chatGroupId")
                val userId = int(o, "userId")
                // Only the group id is checked; userId may be 0 if absent.
                if (groupId > 0) {
                    events.emit(RealtimeEvent.MemberRole(groupId, userId, str(o, "role")))
                    events.emit(RealtimeEvent.InboxChanged(InboxKind.GROUP))
                }
            },
            JsonObject::class.java
        )
        // Group or membership changes: re-sync the whole group inbox.
        listOf("GroupCreated", "GroupUpdated", "GroupDeleted", "MemberAdded", "AddedToGroup", "MemberLeft", "MemberKicked", "RemovedFromGroup", "MemberPromoted", "MemberDemoted")
            .forEach { method ->
                hub.on(method, { _ -> events.emit(RealtimeEvent.InboxChanged(InboxKind.GROUP)) }, JsonObject::class.java)
            }
        hub.on(
            "Typing",
            { o ->
                events.emit(
                    RealtimeEvent.Typing(
                        scope = "group:${int(o, "chatGroupId")}",
                        userId = int(o, "senderUserId"),
                        userName = null,
                        isTyping = bool(o, "isTyping"),
                    )
                )
            },
            JsonObject::class.java
        )
    }

    private suspend fun onGroupMessage(o: JsonObject) {
        val dto = json.decodeFromString(ChatGroupMessageDto.serializer(), o.toString())
        if (dto.id <= 0) return
        if (dto.attachmentCount > 0) {
            groupRepo.refreshRoom(dto.chatGroupId, myUserId)
        } else if (dto.senderUserId != myUserId) {
            groupDao.upsert(dto.toDomain().toEntity())
        } else {
            // Our own message: write it after 3 s only if the row is still missing.
            delay(3_000)
            if (groupDao.getById(dto.id) == null) groupDao.upsert(dto.toDomain().toEntity())
        }
        events.emit(RealtimeEvent.GroupChanged(dto.chatGroupId))
        events.emit(RealtimeEvent.InboxChanged(InboxKind.GROUP))
    }

    private suspend fun onGroupEdited(o: JsonObject) {
        val id = messageId(o) ?: return
        val existing = groupDao.getById(id)
        val text = str(o, "messageText") ?: str(o, "text")
        val groupId: Int
        if (existing == null) {
            val dto = runCatching { json.decodeFromString(ChatGroupMessageDto.serializer(), o.toString()) }.getOrNull() ?: return
            if (dto.id <= 0) return
            groupDao.upsert(dto.toDomain().toEntity())
            groupId = dto.chatGroupId
        } else {
            groupDao.updateText(id, text ?: existing.messageText, editedAtMs(o))
            groupId = existing.chatGroupId
        }
        events.emit(RealtimeEvent.Edited("group:$groupId", id))
        events.emit(RealtimeEvent.GroupChanged(groupId))
        events.emit(RealtimeEvent.InboxChanged(InboxKind.GROUP))
    }

    private fun wireClass(hub: HubConnection) {
        hub.on(
            "NewMessage",
            { o -> io { onClassMessage(o) } },
            JsonObject::class.java
        )
        hub.on(
            "MessageEdited",
            { o -> io { onClassEdited(o) } },
            JsonObject::class.java
        )
        hub.on(
            "MessageDeleted",
            { o ->
                io {
                    val id = messageId(o) ?: return@io
                    classDao.deleteById(id)
                    events.emit(RealtimeEvent.Deleted("class:${int(o, "classGroupId")}", id))
                }
            },
            JsonObject::class.java
        )
        hub.on(
            "MessagePinned",
            { o ->
                io {
                    val id = messageId(o) ?: return@io
                    classDao.setPinned(id, bool(o, "isPinned"))
                    events.emit(RealtimeEvent.Pinned("class:${int(o, "classGroupId")}", id, bool(o, "isPinned")))
                }
            },
            JsonObject::class.java
        )
        // A new attachment: tell the class thread to re-read.
        hub.on("NewAttachment", { o ->
            events.emit(RealtimeEvent.ClassChanged(int(o, "classGroupId"), intOrNull(o, "subjectId")))
        }, JsonObject::class.java)
        // A class chat was read: refresh the thread and inbox; if we were the reader, clear its tray notification.
        hub.on("MessagesRead", { o ->
            events.emit(RealtimeEvent.ClassChanged(int(o, "classGroupId"), intOrNull(o, "subjectId")))
            events.emit(RealtimeEvent.InboxChanged(InboxKind.CLASS))
            // The reader id may come as userId or readerUserId.
            val me = intOrNull(o, "userId") ?: intOrNull(o, "readerUserId")
            // me is null when neither key is present, and then nothing is dismissed.
            if (me != null && me == myUserId) {
                val gid = int(o, "classGroupId")
                if (gid > 0) runCatching { chatNotifications.dismiss("class:$gid") }
            }
        }, JsonObject::class.java)
        wireReactions(hub, "class")
        wireChatSettings(hub, "class")
        hub.on(
            "UserTyping",
            { o ->
                events.emit(
                    RealtimeEvent.Typing(
                        scope = "class:${int(o, "classGroupId")}",
                        userId = int(o, "userId"),
                        userName = str(o, "userName"),
                        isTyping = true,
                    )
                )
            },
            JsonObject::class.java
        )
        hub.on(
            "UserStopTyping",
            { o ->
                events.emit(
                    RealtimeEvent.Typing(
                        scope = "class:${int(o, "classGroupId")}",
                        userId = int(o, "userId"),
                        userName = null,
                        isTyping = false,
                    )
                )
            },
            JsonObject::class.java
        )
    }

    private suspend fun onClassMessage(o: JsonObject) {
        // Class payloads carry classGroupMessageId; build the DTO field by field.
        val id = intOrNull(o, "classGroupMessageId") ?: intOrNull(o, "id") ?: return
        val dto = ClassChatMessageDto(
            id = id,
            classGroupId = int(o, "classGroupId"),
            senderUserId = int(o, "senderUserId"),
            senderName = str(o, "senderName"),
            senderImageUrl = str(o, "senderImageUrl"),
            messageText = str(o, "messageText"),
            messageType = str(o, "messageType") ?: "text",
            replyToMessageId = intOrNull(o, "replyToMessageId"),
            subjectId = intOrNull(o, "subjectId"),
            subjectName = str(o, "subjectName"), isPinned = boolOrNull(o, "isPinned") ?: false,
            isDeleted = boolOrNull(o, "isDeleted") ?: false,
            createdAt = str(o, "createdAt"),
            attachmentCount = intOrNull(o, "attachmentCount") ?: 0,
        )
        // Our own message: wait, then write only if the local row is still missing.
        if (dto.senderUserId == myUserId) {
            // Unlike DM and group messages, when the own row already exists this returns before
            // emitting any event.
            delay(3_000)
            if (classDao.getById(dto.id) != null) return
        }
        classDao.upsert(dto.toDomain().toEntity())
        events.emit(RealtimeEvent.ClassChanged(dto.classGroupId, dto.subjectId))
        events.emit(RealtimeEvent.InboxChanged(InboxKind.CLASS))
    }

    private suspend fun onClassEdited(o: JsonObject) {
        val id = intOrNull(o, "classGroupMessageId") ?: messageId(o) ?: return
        val existing = classDao.getById(id)
        // An edit for a row we don't have is treated as a new message, including the 3 s wait when
        // it is our own.
        if (existing == null) { onClassMessage(o); return }
        val text = str(o, "messageText") ?: str(o, "text") ?: existing.messageText
        classDao.updateText(id, text.orEmpty(), editedAtMs(o))
        events.emit(RealtimeEvent.Edited("class:${existing.classGroupId}", id))
        // Prefers the payload's subjectId and falls back to the stored one. No inbox event is sent
        // for class edits.
        events.emit(RealtimeEvent.ClassChanged(existing.classGroupId, intOrNull(o, "subjectId") ?: existing.subjectId))
    }

    private fun wireSupport(hub: HubConnection) {
        hub.on(
            "MessageEdited",
            { o ->
                io {
                    val id = messageId(o) ?: return@io
                    events.emit(RealtimeEvent.Edited(scopeFor("support", id, o), id))
                    events.emit(RealtimeEvent.InboxChanged(InboxKind.SUPPORT))
                }
            },
            JsonObject::class.java
        )
        hub.on(
            "NewSupportMessage",
            { o ->
                io {
                    // The open conversation with the other side re-reads itself, then the inbox.
                    events.emit(RealtimeEvent.SupportChanged(dmOther(int(o, "senderUserId"), int(o, "receiverUserId"))))
                    events.emit(RealtimeEvent.InboxChanged(InboxKind.SUPPORT))
                }
            },
            JsonObject::class.java
        )
        hub.on("MessageSeen", { _ -> io {
            events.emit(RealtimeEvent.InboxChanged(InboxKind.SUPPORT))
        }}, JsonObject::class.java)
        hub.on(
            "MessageDeleted",
            { o ->
                io {
                    val id = messageId(o) ?: return@io
                    // The thread id comes from otherUserId, falling back to the sender.
                    val conversationId = intOrNull(o, "otherUserId") ?: int(o, "senderUserId")
                    // The local row is removed; the inbox snippet is then re-anchored.
                    supportDao.deleteById(id)
                    supportRepo.reconcileInbox(myUserId)
                    events.emit(RealtimeEvent.Deleted("support:${conversationId}", id))
                }
            },
            JsonObject::class.java
        )
        wireReactions(hub, "support")
    }

    // ---------- read sync ----------

    /** Re-derive every inbox after a read-state sync. */
    fun onReadSync() {
        InboxKind.values().forEach { events.emit(RealtimeEvent.InboxChanged(it)) }
    }

    private fun wireNotifications(hub: HubConnection) {
        // Call events go to the call engine's decoder, which CallManager listens to.
        CallHub.EVENTS.forEach { n -> hub.on(n, { o -> callHub?.onHubEvent(o, n) }, JsonObject::class.java) }
        hub.on("NewNotification", { _ ->
            events.emit(RealtimeEvent.InboxChanged(InboxKind.NOTIFICATIONS))
        }, JsonObject::class.java)
        hub.on("NotificationRead", { _ ->
            events.emit(RealtimeEvent.InboxChanged(InboxKind.NOTIFICATIONS))
        }, JsonObject::class.java)
        // "Mark all read" clears every row -> refresh the whole inbox.
        hub.on("AllNotificationsRead", { events.emit(RealtimeEvent.InboxChanged(InboxKind.NOTIFICATIONS)) })
        hub.on("NotificationsReadByType", { _ -> events.emit(RealtimeEvent.InboxChanged(InboxKind.NOTIFICATIONS)) }, JsonObject::class.java)
        // A user's presence changed: update the repository, then broadcast the repository's last-seen
        // (falling back to the payload's).
        hub.on("PresenceChanged", { o ->
            val uid = int(o, "userId")
            // Events without a positive userId are ignored.
            if (uid <= 0) return@on
            // Either key name is accepted; when both are absent, the user is treated as offline.
            val online = boolOrNull(o, "online") ?: boolOrNull(o, "isOnline") ?: false
            val incomingLastSeen = parseApiInstant(str(o, "lastSeenAt"))
            presenceRepository.onEvent(uid, online = online, lastSeenAt = incomingLastSeen)
            // The repository's last-seen wins over the payload's, which is used only when the
            // repository has none.
            val resolvedLastSeen = presenceRepository.current(uid)?.lastSeenAt ?: incomingLastSeen
            events.emit(RealtimeEvent.Presence(uid, online = online, lastSeenAt = resolvedLastSeen))
        }, JsonObject::class.java)
    }

    // ---------- reactions ----------

    /** Wire `MessageReacted` on a hub; the thread scope is resolved from the payload or the local row. */
    private fun wireReactions(hub: HubConnection, defaultContext: String) {
        hub.on("MessageReacted", { o ->
            io {
                val id = messageId(o) ?: return@io
                reactionsRepository.applyEvent(defaultContext, id, int(o, "userId"), str(o, "emoji").orEmpty(), str(o, "action").orEmpty())
            }
        }, JsonObject::class.java)
    }

    // ---------- chat settings (group/class) ----------

    /**
     * Wire `ChatSettingsChanged` on a hub. The payload's `context` wins over [defaultContext]; the entity id
     * is taken from entityId, chatGroupId or classGroupId.
     */
    private fun wireChatSettings(hub: HubConnection, defaultContext: String) {
        hub.on("ChatSettingsChanged", { o ->
            val ctx = str(o, "context")?.lowercase()?.ifBlank { null } ?: defaultContext
            val entityId = intOrNull(o, "entityId")
                ?: intOrNull(o, "chatGroupId")
                ?: intOrNull(o, "classGroupId")
                ?: 0
            // The value is 0 when none of the three id keys is present, and the event is dropped.
            if (entityId <= 0) return@on
            // An absent onlyAdminsPost key is passed as null.
            chatSettingsRepository.onEvent(ctx, entityId, bool(o, "restrictForwarding"), str(o, "welcomeMessage"), if (o.has("onlyAdminsPost")) bool(o, "onlyAdminsPost") else null)
            events.emit(RealtimeEvent.SettingsChanged(ctx, entityId))
        }, JsonObject::class.java)
    }

    // ---------- helpers ----------

    private fun io(block: suspend () -> Unit) {
        // Liveness is stamped when the event is dispatched, before the handler body runs or even
        // if it later fails.
        lastServerMessageAtMs = System.currentTimeMillis() // inbound server traffic counts as liveness
        scope?.launch(Dispatchers.IO) { block() }
    }

    /** Resolve the thread scope for a message, from the payload or the local row. */
    private suspend fun scopeFor(ctx: String, messageId: Int, o: JsonObject): String = when (ctx) {
        "group" -> "group:" + (intOrNull(o, "chatGroupId") ?: groupDao.getById(messageId)?.chatGroupId ?: 0)
        "class" -> "class:" + (intOrNull(o, "classGroupId") ?: classDao.getById(messageId)?.classGroupId ?: 0)
        "dm" -> "dm:" + (intOrNull(o, "otherUserId")
            ?: dmDao.getById(messageId)?.let { dmOther(it.senderUserId, it.receiverUserId) } ?: 0)
        else -> "support:" + (intOrNull(o, "otherUserId")
            ?: supportDao.getById(messageId)?.let { dmOther(it.senderUserId, it.receiverUserId) } ?: 0)
    }

    private fun dmOther(senderUserId: Int, receiverUserId: Int) =
        if (senderUserId == myUserId) receiverUserId else senderUserId

    /**
     * Zero or negative ids become null, so callers treat them as absent.
     */
    private fun messageId(o: JsonObject): Int? =
        (intOrNull(o, "messageId") ?: intOrNull(o, "id"))?.takeIf { it > 0 }

    /** Edit time from the payload, or now if absent. */
    private fun editedAtMs(o: JsonObject): Long =
        parseApiInstant(str(o, "editedAt"))?.toEpochMilli() ?: System.currentTimeMillis()

    // Exact key first, then a case-insensitive match.
    private fun field(o: JsonObject, name: String): com.google.gson.JsonElement? =
        o.get(name) ?: o.entrySet().firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

    /**
     * Absent, null or unreadable values read as 0.
     */
    private fun int(o: JsonObject, name: String) = intOrNull(o, name) ?: 0

    /**
     * A value that can't be read as an int, such as an object, an array or "abc", gives null
     * instead of throwing.
     */
    private fun intOrNull(o: JsonObject, name: String): Int? =
        field(o, name)?.takeUnless { it.isJsonNull }?.runCatching { asInt }?.getOrNull()

    private fun str(o: JsonObject, name: String): String? =
        field(o, name)?.takeUnless { it.isJsonNull }?.runCatching { asString }?.getOrNull()

    /**
     * Absent, null or unreadable values read as false.
     */
    private fun bool(o: JsonObject, name: String) = boolOrNull(o, name) ?: false

    /** Distinguishes "field absent/null" from an explicit false. */
    private fun boolOrNull(o: JsonObject, name: String): Boolean? =
        field(o, name)?.takeUnless { it.isJsonNull }?.runCatching { asBoolean }?.getOrNull()
}
