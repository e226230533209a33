package com.ralvavik.school.features.calls.call

import android.content.Context
import android.os.SystemClock
import android.telecom.DisconnectCause
import androidx.core.app.NotificationManagerCompat
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.calls.data.CallDto
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.ui.start
import com.ralvavik.school.ui.update
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The one call of this device: its [state] (read by the call screen, the ongoing-call service and
 * the notifications) and the signalling with the school backend (start, ringing, accept, decline,
 * end, heartbeat). Call signals come from the [CallHub] (or a push, through [handle]).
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
        scope.launch { hub.events.collect(CallManagerCollector(this@CallManager, 0)) }
        scope.launch { hub.reconnected.collect(CallManagerCollector(this@CallManager, 1)) }
    }

    internal val _state = MutableStateFlow(CallUi())
    val state: StateFlow<CallUi> = _state.asStateFlow()

    /** The call the server was last told is ringing here. */
    internal var ringingSentFor: Long? = null
    private var heartbeatJob: Job? = null
    internal var ringTimeout: Job? = null
    internal val audio = CallAudioRouter(context)
    internal val tones = CallTones(context)
    /** The call's media (WebRTC through the backend's SFU proxy), while it runs. */
    internal var media: CallMedia? = null
    /** The system call (Telecom, self-managed) lent by [CallConnectionService]. */
    internal var connection: CallConnection? = null
    internal var heldBySystem = false
    internal var waitingTimeout: Job? = null
    private var releaseJob: Job? = null
    /** The waiting call to answer once the current one has ended ("End & answer"). */
    internal var answerAfterEnd: Long? = null
    /** Completes once the end of the current call was sent, before the waiting one is answered. */
    internal var endBeforeAnswer: CompletableDeferred<Unit>? = null

    fun userId(): Int = session.cachedUser?.id ?: 0

    /** True while a call rings, connects or runs. */
    fun isBusy(): Boolean = _state.value.phase in BUSY_PHASES

    @get:JvmName("busyNow")
    val isBusy: Boolean get() = isBusy()

    /** Places a call to [peer]; the state shows each step until it is answered or refused. */
    suspend fun startOutgoing(peer: CallPeer) {
        if (isBusy()) return
        releaseJob?.cancel()
        _state.value = CallUi(
            phase = CallPhase.OUTGOING,
            outgoing = true,
            peerUserId = peer.userId,
            peerName = peer.name,
            peerRole = peer.role,
            peerImageUrl = peer.imageUrl,
        )
        audio.start()
        context.start()
        when (val result = server.start(peer.userId, UUID.randomUUID().toString())) {
            is StartResult.Ok -> {
                val call = result.call
                if (_state.value.phase != CallPhase.OUTGOING) {
                    // Hung up while the request was in flight.
                    server.end(call.id, "hangup")
                    return
                }
                _state.update { it.copy(callId = call.id) }
                startHeartbeat(call.id)
                armRingTimeout(call.id, call.ringUntil) {
                    finish(TrGlobal.text("calls.no_answer", "No answer"), DisconnectCause.REMOTE, CallEnd.NO_ANSWER, null)
                }
                applyCall(call)
                scope.launch { checkOutgoingCall(call) }
            }
            is StartResult.Refused -> finish(
                result.message?.takeIf { it.isNotBlank() } ?: when (result.code) {
                    "calls_off", "rtc_unavailable" -> TrGlobal.text("calls.unavailable", "Calls are not available")
                    "too_many" -> TrGlobal.text("calls.too_many", "Too many calls. Try again in a minute")
                    "outside_hours" -> TrGlobal.text("calls.outside_hours", "Calls are closed now")
                    "caller_busy" -> TrGlobal.text("calls.caller_busy", "You are already in a call")
                    else -> TrGlobal.text("calls.refused", "This call is not allowed now")
                },
                DisconnectCause.ERROR, CallEnd.REFUSED, null,
            )
            StartResult.Unavailable -> finish(TrGlobal.text("calls.call_failed", "Call failed"), DisconnectCause.ERROR, CallEnd.FAILED, null)
        }
    }

    /** A call signal from the hub or a push; [quiet] ones post no ringing notification. */
    fun handle(signal: CallSignal, quiet: Boolean) {
        if (signal is CallSignal.Incoming) {
            scope.launch { runIncoming(signal.invite, quiet) }
            return
        }
        val s = _state.value
        if (s.callId != signal.callId) return
        when (signal) {
            is CallSignal.Ringing -> _state.update { it.copy(ringing = true) }
            is CallSignal.Accepted ->
                if (s.phase == CallPhase.OUTGOING) active()
                // Answered on another device of this user.
                else if (s.phase == CallPhase.INCOMING) finish(TrGlobal.text("calls.answered_elsewhere", "Answered on another device"), DisconnectCause.ANSWERED_ELSEWHERE, CallEnd.HANGUP, null)
            is CallSignal.Declined -> finish(TrGlobal.text("calls.declined", "Declined"), DisconnectCause.REJECTED, CallEnd.NOT_AVAILABLE, null)
            is CallSignal.Busy -> finish(TrGlobal.text("calls.busy", "Busy"), DisconnectCause.BUSY, CallEnd.BUSY, null)
            is CallSignal.Cancelled, is CallSignal.Missed ->
                finish(TrGlobal.text("calls.missed", "Missed call"), DisconnectCause.MISSED, CallEnd.MISSED, null)
            is CallSignal.Ended -> finishAs(signal.status, signal.endReason, signal.outcome, signal.outcomeText, signal.durationSeconds, signal.askRating)
            is CallSignal.PeerState -> _state.update {
                it.copy(
                    peer = when (signal.state.lowercase()) {
                        "hold" -> PeerState.HELD
                        "reconnecting" -> PeerState.RECONNECTING
                        "weak" -> PeerState.WEAK
                        else -> PeerState.OK
                    },
                    peerText = signal.text,
                )
            }
            is CallSignal.Reply -> _state.update { it.copy(replyText = signal.text) }
            else -> {}
        }
    }

    /**
     * Rings for [invite]: the call screen's state and, when [ring], the incoming notification (silent
     * when [openActivity]: a push already opened the call screen).
     */
    internal fun ringNow(invite: CallInvite, openActivity: Boolean, ring: Boolean) {
        releaseJob?.cancel()
        _state.value = CallUi(
            phase = CallPhase.INCOMING,
            callId = invite.callId,
            peerUserId = invite.peerUserId,
            peerName = invite.peerName,
            peerRole = invite.peerRole,
            peerImageUrl = invite.peerImageUrl,
        )
        armRingTimeout(invite.callId, null) {
            finish(TrGlobal.text("calls.missed", "Missed call"), DisconnectCause.MISSED, CallEnd.MISSED, null)
        }
        if (ring) runCatching {
            CallNotifications.ensureChannels(context)
            NotificationManagerCompat.from(context).notify(77801, CallNotifications.incoming(context, invite, silent = openActivity))
        }
        onIncomingShown(invite.callId)
    }

    /** Ends a call still unanswered when its ring time ([ringUntil], else the configured ring) is over. */
    private fun armRingTimeout(callId: Long, ringUntil: String?, onTimeout: () -> Unit) {
        ringTimeout?.cancel()
        val until = parseApiInstant(ringUntil)?.toEpochMilli()
        val wait = until?.let { it - System.currentTimeMillis() } ?: (repository.configNow().ringSeconds * 1000L)
        ringTimeout = scope.launch {
            delay(wait.coerceAtLeast(5_000L))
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
        releaseJob?.cancel()
        releaseJob = scope.launch { delay(ms); if (_state.value.phase == CallPhase.ENDED) _state.value = CallUi() }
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
        val callId = _state.value.callId ?: return
        if (_state.value.phase != CallPhase.INCOMING) return
        ringTimeout?.cancel()
        runCatching { NotificationManagerCompat.from(context).cancel(77801) }
        _state.update { it.copy(phase = CallPhase.CONNECTING) }
        audio.start()
        context.start()
        scope.launch {
            val dto = server.accept(callId).getOrElse { e ->
                val m = e.message
                finish(if (e is CallRefused && !m.isNullOrBlank()) m else TrGlobal.text("calls.call_failed", "Call failed"), DisconnectCause.ERROR, CallEnd.FAILED, null)
                return@launch
            }
            if (_state.value.callId != callId || _state.value.phase != CallPhase.CONNECTING) return@launch
            startHeartbeat(callId)
            active()
            applyCall(dto)
        }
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
            "answered", "active" -> if (_state.value.phase != CallPhase.ACTIVE) active()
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

    private fun active() {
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

    private fun startHeartbeat(callId: Long) {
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
        media?.close(); media = null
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
        releaseJob = scope.launch {
            FinishReleaseDelay { if (_state.value.phase == CallPhase.ENDED) _state.value = CallUi() }()
        }
    }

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
