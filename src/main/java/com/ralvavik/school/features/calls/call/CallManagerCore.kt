package com.ralvavik.school.features.calls.call

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.util.Log
import android.telecom.DisconnectCause
import androidx.core.app.NotificationManagerCompat
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.calls.data.CallDto
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.data.IceServerDto
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.ui.update
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The one call of this device: its [state] (read by the call screen, the ongoing-call service and
 * the notifications) and the signalling with the school backend (start, ringing, accept, decline,
 * end, heartbeat). Call signals come from the [CallHub] (or a push, through [handle]). The steps
 * themselves (start, answer, media, prewarm, network recovery) are the extension files beside it.
 */
@Singleton
class CallManager @Inject constructor(
    @ApplicationContext val context: Context,
    val repository: CallsRepository,
    internal val server: CallServer,
    private val session: SessionManager,
    internal val hub: CallHub,
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        scope.launch { collectEvents() }
        scope.launch { collectReconnected() }
    }

    internal val _state = MutableStateFlow(CallUi())
    val state: StateFlow<CallUi> = _state.asStateFlow()

    /** The call the server was last told is ringing here. */
    internal var ringingSentFor: Long? = null
    private var heartbeatJob: Job? = null
    internal var ringTimeout: Job? = null
    private var connectJob: Job? = null
    private var lostJob: Job? = null
    private var qualityJob: Job? = null
    private var peerJob: Job? = null
    /** Bumped per call; audio callbacks of an older call do nothing. */
    internal var audioGen = 0
    /** A "ringing" that came over the hub before the start request returned its call id. */
    internal var earlyRinging: Long? = null
    internal var earlyWaiting = false
    internal val audio = CallAudioRouter(context)
    internal val tones = CallTones(context)
    /** The call's media (WebRTC through the backend's SFU proxy), while it runs. */
    internal var media: CallMedia? = null
    internal var iceServers: List<IceServerDto>? = null
    internal var pullJob: Job? = null
    /** Our session of a prewarmed (ringing) call, and whether the prewarm still runs / published. */
    internal var prewarmSession: String? = null
    internal var prewarmActive = false
    internal var prewarmedThisCall = false
    /** The other side's media session and its tracks, when it was last renewed, and its state. */
    internal var peerSessionId: String? = null
    internal var peerTracks: List<String> = emptyList()
    internal var peerFreshAt = 0L
    internal var peerStalled = false
    private var peerReported = PeerState.OK
    internal var freshPullTried = false
    /** The reconnect attempts of [runMediaLostLoop]. */
    internal var attemptGen = 0
    internal var attemptStartedAt = 0L
    internal var attemptFailed = false
    internal var attemptJob: Job? = null
    internal var probing = false
    internal var probeAnsweredAt = 0L
    internal var rebuildNow = false
    internal val reconnectWake = Channel<Unit>(Channel.CONFLATED)
    /** The default network as the system reports it during a call. */
    internal var netSeen = false
    internal var lastNetwork: Network? = null
    internal var netBlocked = false
    internal var netValidated: Boolean? = null
    internal var netChangeJob: Job? = null
    private var netCallback: ConnectivityManager.NetworkCallback? = null
    /** The system call (Telecom, self-managed) lent by [CallConnectionService]. */
    internal var connection: CallConnection? = null
    internal var heldBySystem = false
    internal var waitingTimeout: Job? = null
    internal var closeJob: Job? = null
    /** The waiting call to answer once the current one has ended ("End & answer"). */
    internal var answerAfterEnd: Long? = null
    /** Completes once the end of the current call was sent, before the waiting one is answered. */
    internal var endBeforeAnswer: CompletableDeferred<Unit>? = null

    fun userId(): Int = session.cachedUser?.id ?: 0

    /** True while a call rings, connects or runs. */
    fun isBusy(): Boolean = _state.value.phase in BUSY_PHASES

    @get:JvmName("busyNow")
    val isBusy: Boolean get() = isBusy()

    /** A call signal from the hub or a push; [quiet] ones post no ringing notification. */
    fun handle(signal: CallSignal, quiet: Boolean) {
        if (signal is CallSignal.Incoming) {
            scope.launch { runIncoming(signal.invite, quiet) }
            return
        }
        val s = _state.value
        if (signal is CallSignal.Ringing && s.phase == CallPhase.OUTGOING && s.callId == null) {
            earlyRinging = signal.callId
            earlyWaiting = signal.waiting
            return
        }
        if (s.callId != signal.callId) return
        when (signal) {
            is CallSignal.Ringing -> onRinging(signal.callId, null, signal.waiting)
            is CallSignal.Accepted ->
                if (s.phase == CallPhase.OUTGOING) onAnswered(signal.callId)
                // Answered on another device of this user.
                else if (s.phase == CallPhase.INCOMING) finish(TrGlobal.text("calls.answered_elsewhere", "Answered on another device"), DisconnectCause.ANSWERED_ELSEWHERE, CallEnd.HANGUP, null)
            is CallSignal.Declined -> finish(TrGlobal.text("calls.declined", "Declined"), DisconnectCause.REJECTED, CallEnd.NOT_AVAILABLE, null)
            is CallSignal.Busy -> finish(TrGlobal.text("calls.busy", "Busy"), DisconnectCause.BUSY, CallEnd.BUSY, null)
            is CallSignal.Cancelled, is CallSignal.Missed ->
                finish(TrGlobal.text("calls.missed", "Missed call"), DisconnectCause.MISSED, CallEnd.MISSED, null)
            is CallSignal.Ended -> finishAs(signal.status, signal.endReason, signal.outcome, signal.outcomeText, signal.durationSeconds, signal.askRating)
            is CallSignal.PeerState -> {
                peerReported = when (signal.state.lowercase()) {
                    "hold" -> PeerState.HELD
                    "reconnecting" -> PeerState.RECONNECTING
                    "weak" -> PeerState.WEAK
                    else -> PeerState.OK
                }
                _state.update { it.copy(peerText = signal.text) }
                recomputePeer()
                peerJob?.cancel()
                if (peerReported == PeerState.RECONNECTING) peerJob = scope.launch { recomputePeerFreshness(signal.callId) }
            }
            is CallSignal.Reply -> _state.update { it.copy(replyText = signal.text) }
            // The other side published a new media session: pull it (or, while ringing, the prewarm does).
            is CallSignal.Tracks -> {
                peerSessionId = signal.sessionId
                peerTracks = signal.trackNames
                peerFreshAt = SystemClock.elapsedRealtime()
                if (stillPrewarming(signal.callId)) scope.launch { PrewarmPullAction(this@CallManager, signal)() }
                else if (media != null && (s.phase == CallPhase.CONNECTING || s.phase == CallPhase.ACTIVE)) schedulePull(signal.callId)
            }
            else -> {}
        }
    }

    /** The callee's phone rings ([waiting]: behind another call of theirs, [waitingText] the server's line). */
    internal fun onRinging(callId: Long, waitingText: String?, waiting: Boolean) {
        if (_state.value.callId != callId) return
        _state.update { it.copy(ringing = true, peerOnAnotherCall = waiting, waitingText = waitingText ?: it.waitingText) }
        syncLoop()
    }

    /** The callee answered our call: media is started (or its track pulled) and the call connects. */
    private fun onAnswered(callId: Long) {
        ringTimeout?.cancel()
        _state.update { it.copy(phase = CallPhase.CONNECTING, ringing = false) }
        armConnectTimeout(callId)
        scope.launch { OnAnsweredAction(callId, this@CallManager)() }
    }

    /**
     * Rings for [invite]: the call screen's state and, when [ring], the incoming notification (silent
     * when [openActivity]: a push already opened the call screen).
     */
    internal fun ringNow(invite: CallInvite, openActivity: Boolean, ring: Boolean) {
        closeJob?.cancel()
        resetCall()
        audioGen++
        _state.value = CallUi(
            phase = CallPhase.INCOMING,
            callId = invite.callId,
            peerUserId = invite.peerUserId,
            peerName = invite.peerName,
            peerRole = invite.peerRole,
            peerImageUrl = invite.peerImageUrl,
        )
        hub._inCall.value = true
        armRingTimeout(invite.callId, null, 0L, RingTimeoutAction(this, 0))
        // Where the school allows it, the media session opens while it rings, so Answer connects at once.
        if (repository.configNow().prewarm) {
            prewarmActive = true
            scope.launch { startPrewarmAttempt(invite.callId) }
        }
        if (ring) runCatching {
            CallNotifications.ensureChannels(context)
            NotificationManagerCompat.from(context).notify(77801, CallNotifications.incoming(context, invite, silent = openActivity))
        }
        onIncomingShown(invite.callId)
    }

    /**
     * Ends a call still unanswered when its ring time ([ringUntil], else the configured ring) and
     * [graceMs] more are over.
     */
    internal fun armRingTimeout(callId: Long, ringUntil: String?, graceMs: Long, onTimeout: () -> Unit) {
        ringTimeout?.cancel()
        val until = parseApiInstant(ringUntil)?.toEpochMilli()
        val wait = until?.let { it - System.currentTimeMillis() } ?: (repository.configNow().ringSeconds * 1000L)
        ringTimeout = scope.launch {
            delay(wait.coerceAtLeast(5_000L) + graceMs)
            val s = _state.value
            if (s.callId == callId && (s.phase == CallPhase.INCOMING || s.phase == CallPhase.OUTGOING)) onTimeout()
        }
    }

    /** Drops the call waiting behind the current one. */
    internal fun clearWaiting() {
        waitingTimeout?.cancel()
        _state.update { it.copy(waiting = null) }
        syncLoop()
    }

    /** Keeps the ended screen up for [ms] more before going back to idle. */
    fun closeLater(ms: Long) {
        if (_state.value.phase != CallPhase.ENDED) return
        closeJob?.cancel()
        closeJob = scope.launch { delay(ms); if (_state.value.phase == CallPhase.ENDED) _state.value = CallUi() }
    }

    /** Brings the ongoing-call notification in line with the state. */
    internal fun syncLoop() = context.update()

    /** After the hub reconnected: the server's view of the current call. */
    suspend fun resync() {
        val id = _state.value.callId ?: return
        if (!isBusy()) return
        server.get(id)?.let { applyCall(it) }
    }

    /** The incoming notification is up: the server hears once that this phone rings. */
    fun onIncomingShown(callId: Long) {
        scope.launch { runIncomingShown(callId) }
    }

    /** Answers the ringing call. */
    fun answer() {
        scope.launch { runAnswer() }
    }

    /** Refuses the ringing call. */
    fun decline() {
        val s = _state.value
        val callId = s.callId ?: return
        if (s.phase != CallPhase.INCOMING) return
        runCatching { NotificationManagerCompat.from(context).cancel(77801) }
        scope.launch { server.decline(callId) }
        finish(TrGlobal.text("calls.declined", "Declined"), DisconnectCause.REJECTED, CallEnd.HANGUP, null)
    }

    /** Declines the ringing call with [text], which the caller sees on the ended screen. */
    fun declineWithMessage(text: String) {
        val callId = _state.value.callId ?: return
        if (_state.value.phase != CallPhase.INCOMING) return
        scope.launch { server.reply(callId, text) }
        decline()
    }

    /** Hangs up the current call and answers the one waiting behind it. */
    fun endAndAnswer() {
        scope.launch { EndAndAnswerAction(this@CallManager)() }
    }

    /** Refuses the call waiting behind the current one. */
    fun declineWaiting() {
        val w = _state.value.waiting ?: return
        clearWaiting()
        scope.launch { server.decline(w.callId) }
    }

    /** The system puts the call on hold (another call, Telecom). */
    fun hold() {
        scope.launch { HoldAction(this@CallManager)() }
    }

    fun resume() {
        scope.launch { this@CallManager.resume(this) }
    }

    /** Telecom created the system side of the current call. */
    fun attachConnection(c: CallConnection) {
        connection = c
        audio.telecom = c
    }

    fun onTelecomIncomingFailed(callId: Long?) = onTelecomIncomingFailedAction(callId)

    /** Ends whatever this side is in: declines a ringing call, hangs up any other. */
    fun hangUp() = HangUpAction(this)()

    /** Tells the server the call ended for [reason] and shows [text]. */
    fun end(text: String, reason: String, end: CallEnd) {
        val callId = _state.value.callId
        if (callId != null) scope.launch { EndCallAction(this@CallManager, callId, reason)() }
        finish(text, DisconnectCause.LOCAL, end, null)
    }

    /** Applies the server's view of the call. */
    internal fun applyCall(dto: CallDto) {
        if (_state.value.callId != dto.id) return
        when (dto.status?.lowercase()) {
            "ringing" -> _state.update { it.copy(ringing = true) }
            "answered", "active" ->
                if (_state.value.phase == CallPhase.OUTGOING) onAnswered(dto.id)
                // Answered on another device of this user.
                else if (_state.value.phase == CallPhase.INCOMING) finish(TrGlobal.text("calls.answered_elsewhere", "Answered on another device"), DisconnectCause.ANSWERED_ELSEWHERE, CallEnd.HANGUP, null)
            "initiated", "calling", null -> {}
            else -> finishAs(dto.status, dto.endReason, dto.outcome, dto.outcomeText, dto.durationSeconds, dto.askRating)
        }
        if (dto.waitingText != null) _state.update { it.copy(waitingText = dto.waitingText) }
    }

    /** Ends the call with the server's final status. */
    internal fun finishAs(
        status: String?,
        endReason: String?,
        outcome: String?,
        outcomeText: String?,
        durationSeconds: Int,
        askRating: Boolean?,
    ) {
        val end = when ((outcome ?: status)?.lowercase()) {
            "busy" -> CallEnd.BUSY
            "missed", "no_answer", "noanswer" -> if (_state.value.outgoing) CallEnd.NO_ANSWER else CallEnd.MISSED
            "declined", "rejected" -> CallEnd.NOT_AVAILABLE
            "failed" -> CallEnd.FAILED
            "dropped" -> CallEnd.DROPPED
            else -> if (endReason.equals("dropped", true)) CallEnd.DROPPED else CallEnd.HANGUP
        }
        if (askRating == true && durationSeconds > 0) _state.update { it.copy(askRating = true) }
        finish(outcomeText?.takeIf { it.isNotBlank() } ?: endedText(_state.value), DisconnectCause.REMOTE, end, null)
    }

    internal fun active() {
        connection?.let { c -> runCatching { c.setActive() } }
        _state.update {
            it.copy(
                phase = CallPhase.ACTIVE,
                ringing = false,
                muted = false,
                activeSinceElapsed = SystemClock.elapsedRealtime(),
                activeSinceWall = System.currentTimeMillis(),
            )
        }
        context.update()
    }

    internal fun startHeartbeat(callId: Long) {
        heartbeatJob?.cancel()
        heartbeatJob = scope.launch { runHeartbeat(this, callId) }
    }

    /**
     * Shows the ending, then goes back to idle after a short pause, or answers the waiting call when
     * "End & answer" ended this one. [code] is the Telecom disconnect cause; [peer] is the call that a
     * reply may still be sent to (none here).
     */
    internal fun finish(text: String, code: Int, end: CallEnd, @Suppress("UNUSED_PARAMETER") peer: MissedReply?) {
        if (_state.value.phase == CallPhase.ENDED || _state.value.phase == CallPhase.IDLE) return
        heartbeatJob?.cancel()
        ringTimeout?.cancel()
        tones.stopAll()
        audio.stop()
        resetCall()
        hub._inCall.value = false
        connection?.let { c -> runCatching { c.setDisconnected(DisconnectCause(code)); c.destroy() } }
        connection = null
        audio.telecom = null
        runCatching { NotificationManagerCompat.from(context).cancel(77801) }
        _state.update { it.copy(phase = CallPhase.ENDED, end = end, endText = text, ringing = false) }
        context.update()
        // The calls tab shows the call that just ended.
        scope.launch { RefreshHistoryAction(this@CallManager)() }
        val promote = _state.value.waiting?.takeIf { it.callId == answerAfterEnd }
        answerAfterEnd = null
        if (promote != null) {
            scope.launch { FinishAnswerAction(true, this@CallManager, promote, endBeforeAnswer)() }
            return
        }
        closeJob = scope.launch {
            FinishReleaseDelay { if (_state.value.phase == CallPhase.ENDED) _state.value = CallUi() }()
        }
    }

    /** Drops what the last call left: its media, pulls, reconnect attempts, peer session and network watch. */
    internal fun resetCall() {
        for (j in listOf(connectJob, lostJob, qualityJob, peerJob, pullJob, attemptJob, netChangeJob)) j?.cancel()
        pullJob = null; attemptJob = null
        media?.close(); media = null
        prewarmActive = false; prewarmedThisCall = false; prewarmSession = null
        peerSessionId = null; peerTracks = emptyList(); peerFreshAt = 0L; peerStalled = false; peerReported = PeerState.OK
        freshPullTried = false; attemptStartedAt = 0L; attemptFailed = false; probing = false; rebuildNow = false
        netCallback?.let { cb -> runCatching { context.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(cb) } }
        netCallback = null
    }

    /** Follows the default network while the call runs (handoffs, loss, blocking, validation). */
    internal fun watchNetwork(@Suppress("UNUSED_PARAMETER") outgoing: Boolean) {
        if (netCallback != null) return
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return
        netSeen = false; lastNetwork = null; netBlocked = false; netValidated = null
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = onNetworkAvailable(network)
            override fun onLost(network: Network) = onNetworkLost(network)
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) =
                onNetworkCapabilitiesChanged(network, caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) =
                onNetworkBlockedStatusChanged(network, blocked)
        }
        runCatching { cm.registerDefaultNetworkCallback(cb); netCallback = cb }
            .onFailure { Log.w("CallManager", "network watch failed", it) }
    }

    /** Logs how long after Answer the call's audio came up. */
    internal fun armFirstAudio(callId: Long, answeredAt: Long) {
        scope.launch {
            val s = _state.first { it.callId != callId || it.phase == CallPhase.ACTIVE || it.phase == CallPhase.ENDED }
            if (s.callId == callId && s.phase == CallPhase.ACTIVE) {
                Log.i("CallManager", "call $callId: audio ${SystemClock.elapsedRealtime() - answeredAt} ms after answer")
            }
        }
    }

    /** A call still connecting 25 s from now fails. */
    internal fun armConnectTimeout(callId: Long) {
        connectJob?.cancel()
        connectJob = scope.launch { checkConnectTimeout(callId) }
    }

    /** The ICE servers of the call's media (asked once per call). */
    internal suspend fun ice(): List<IceServerDto> = iceServers ?: server.ice()?.also { iceServers = it } ?: emptyList()

    /**
     * Starts the call's media: publishes our microphone, then pulls the other side's track. With
     * [publishAudio] it is a prewarm (published, but mic and speaker off until Answer). A media that
     * can't start fails the call through [onMediaFailed]. True when published.
     */
    internal suspend fun startMedia(id: Long, publishAudio: Boolean): Boolean {
        if (_state.value.callId != id) return false
        val gen = attemptGen
        val m = CallMedia(context, server, id, object : CallMedia.Listener {
            override fun onConnected() = onMediaConnected(id)
            override fun onReconnecting(failed: Boolean) = onMediaReconnecting(id, failed)
            override fun onReconnected() = onMediaReconnected(id)
            override fun onFailed() = onMediaFailed(id, gen)
        }, prewarming = publishAudio)
        media?.close()
        media = m
        m.muted = _state.value.muted
        val ok = m.start(ice())
        if (media !== m) return false
        if (!ok) {
            if (!publishAudio) onMediaFailed(id, gen)
            return false
        }
        if (publishAudio) prewarmedThisCall = true else schedulePull(id)
        return true
    }

    /** Pulls the other side's audio track until it plays (see [schedulePull] in CallManagerSchedulePull.kt). */
    internal fun schedulePull(id: Long) {
        pullJob?.cancel()
        pullJob = scope.launch { schedulePull(this, id) }
    }

    /** The media connected with their voice: the call is live. */
    internal fun onMediaReady() {
        val s = _state.value
        val id = s.callId ?: return
        if (s.phase != CallPhase.CONNECTING) return
        connectJob?.cancel()
        active()
        qualityJob?.cancel()
        qualityJob = scope.launch { qualityWatch(this@CallManager, id) }
    }

    /** The media path broke (or, [preemptive], is about to, after a network change): reconnect. */
    internal fun onMediaLost(id: Long, preemptive: Boolean) {
        val s = _state.value
        if (s.callId != id || (s.phase != CallPhase.ACTIVE && s.phase != CallPhase.CONNECTING)) return
        rebuildNow = rebuildNow || preemptive
        if (s.reconnecting) { reconnectWake.trySend(Unit); return }
        attemptStartedAt = 0L
        attemptFailed = false
        _state.update { it.copy(reconnecting = true) }
        syncLoop()
        scope.launch { runMediaLostState(id) }
        lostJob?.cancel()
        lostJob = scope.launch { runMediaLostLoop(id, this) }
    }

    /** The media path is back after a reconnect. */
    internal fun onMediaBack(id: Long) {
        val s = _state.value
        if (s.callId != id || !s.reconnecting) return
        attemptStartedAt = 0L
        _state.update { it.copy(reconnecting = false) }
        reconnectWake.trySend(Unit)
        syncLoop()
        scope.launch { runMediaBack(id) }
        if (s.phase == CallPhase.CONNECTING) onMediaReady()
        schedulePull(id)
    }

    /** The current reconnect attempt failed: the loop starts the next one at once. */
    internal fun markAttemptFailed() {
        attemptFailed = true
        reconnectWake.trySend(Unit)
    }

    /** The network is usable again ([why]): a reconnect under way builds a new session now. */
    internal fun onNetworkBack(why: String) {
        if (!_state.value.reconnecting) return
        Log.i("CallManager", "call ${_state.value.callId}: network back ($why)")
        rebuildNow = true
        reconnectWake.trySend(Unit)
    }

    /** The call could not be brought back. */
    internal fun dropped() = end(TrGlobal.text("calls.dropped", "Call dropped"), "dropped", CallEnd.DROPPED)

    /** The other side's state: as the server reports it, or weak while their voice stalls here. */
    internal fun recomputePeer() {
        _state.update { it.copy(peer = if (peerStalled && peerReported == PeerState.OK) PeerState.WEAK else peerReported) }
    }

    /** The other side's media session and tracks, from the server's view of the call. */
    internal fun rememberPeer(dto: CallDto) {
        val rtc = dto.rtc ?: return
        val sid = rtc.peerSessionId ?: return
        if (sid != peerSessionId) peerFreshAt = SystemClock.elapsedRealtime()
        peerSessionId = sid
        peerTracks = rtc.peerTracks.mapNotNull { t ->
            runCatching { (t as? JsonPrimitive)?.content ?: t.jsonObject["trackName"]?.jsonPrimitive?.content }.getOrNull()
        }
    }

    /** Replaces the media session of call [id] (0: the current call) with a new one. */
    internal suspend fun freshSession(id: Long) {
        val callId = id.takeIf { it > 0 } ?: _state.value.callId ?: return
        if (_state.value.callId != callId) return
        pullJob?.cancel(); pullJob = null
        media?.close(); media = null
        startMedia(callId, false)
    }

    /** Their voice doesn't arrive: reads their session again and pulls it on a new session. */
    internal suspend fun freshPull(id: Long) {
        server.get(id)?.let { if (_state.value.callId == id) rememberPeer(it) }
        freshSession(id)
    }

    /** The ringing call [id] is still being prewarmed. */
    internal fun stillPrewarming(id: Long): Boolean =
        prewarmActive && _state.value.callId == id && _state.value.phase == CallPhase.INCOMING

    /** Pulls their track into the prewarmed media; true once it is pulled. */
    internal suspend fun prewarmPull(id: Long): Boolean {
        if (!stillPrewarming(id)) return false
        val m = media ?: return false
        val pid = peerSessionId ?: server.get(id)?.also { rememberPeer(it) }?.rtc?.peerSessionId ?: return false
        return m.pull(pid, "audio") == CallMedia.PullResult.OK
    }

    /** The prewarm of call [id] stops ([reason]); Answer then starts the media as usual. */
    internal fun prewarmGaveUp(id: Long, code: String?, off: Boolean, reason: String) {
        Log.i("CallManager", "prewarm of call $id given up: $reason (code ${code ?: "-"}, off $off)")
        prewarmActive = false
        prewarmedThisCall = false
        if (_state.value.callId == id && _state.value.phase == CallPhase.INCOMING) {
            pullJob?.cancel(); pullJob = null
            media?.close(); media = null
        }
    }

    /** On Answer: turns a prewarmed media live; false when there is none for [callId]. */
    internal fun answerPrewarmed(callId: Long): Boolean {
        val m = media
        val ok = prewarmedThisCall && m != null && _state.value.callId == callId
        prewarmActive = false
        if (!ok) {
            prewarmedThisCall = false
            pullJob?.cancel(); pullJob = null
            m?.close(); media = null
            return false
        }
        m!!.prewarming = false
        runCatching { m.pc?.setAudioRecording(true); m.pc?.setAudioPlayout(true) }
        m.sendActive(true)
        m.setHeld(_state.value.held)
        schedulePull(callId)
        return true
    }

    /** Sends [text] as the reply to call [callId] of [peerName] (from the screen, or [viaPush] a notification). */
    internal suspend fun sendReply(callId: Long, peerUserId: Int, peerName: String, text: String, viaPush: Boolean) {
        Log.i("CallManager", "reply to call $callId of $peerName ($peerUserId)${if (viaPush) " from the notification" else ""}")
        server.reply(callId, text)
    }

    /** Sends [text] as the reply to the missed (or declined) call [callId]. */
    internal suspend fun sendMissedReply(callId: Long, peerUserId: Int, peerName: String, text: String) =
        sendReply(callId, peerUserId, peerName, text, viaPush = false)


    companion object {
        private val BUSY_PHASES = setOf(
            CallPhase.OUTGOING, CallPhase.INCOMING, CallPhase.CONNECTING, CallPhase.ACTIVE,
        )

        /** "Call ended", with the talk time once the call was answered. */
        fun endedText(state: CallUi): String {
            val since = state.activeSinceElapsed
            if (since <= 0L) return TrGlobal.text("calls.ended", "Call ended")
            val secs = ((SystemClock.elapsedRealtime() - since) / 1000).coerceAtLeast(0)
            return TrGlobal.text("calls.ended_after", "Call ended · %s", "%d:%02d".format(secs / 60, secs % 60))
        }
    }
}
