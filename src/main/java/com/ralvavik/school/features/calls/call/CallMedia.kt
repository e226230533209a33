/*
 * Runs one call's audio over a single WebRTC peer connection to an SFU. create builds the audio
 * engine, the connection and a send-only mic track. start gets a session and publishes the mic
 * through an offer and answer exchanged with the server. pull then subscribes to other sessions'
 * tracks and answers any offer the SFU sends back. The observer turns connection states and
 * arriving remote tracks into Listener events, while the mute, hold and prewarm flags together
 * decide which tracks are enabled; start and pull share one mutex, and close tears everything down
 * once.
 */
package com.ralvavik.school.features.calls.call

import android.content.Context
import android.util.Log
import com.ralvavik.school.features.calls.data.IceServerDto
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.audio.JavaAudioDeviceModule
import kotlin.coroutines.resume

/**
 * One call's media engine.
 *
 * We publish our microphone to the SFU and pull other participants' audio tracks from it.
 */
class CallMedia(
    private val context: Context,
    private val server: CallServer,
    private val callId: Long,
    private val listener: Listener,
    /**
     * While true the media is connected, but the mic is off and remote audio isn't played.
     */
    @Volatile var prewarming: Boolean = false,
) {

    /** Connection events of the call's media. */
    interface Listener {
        /**
         * Delivered at most once, when the connection is CONNECTED and a remote audio track has
         * arrived, in either order.
         */
        fun onConnected()
        /**
         * failed is true when the connection reached FAILED after being ready, and false for a
         * DISCONNECTED drop.
         */
        fun onReconnecting(failed: Boolean)
        fun onReconnected()
        /**
         * Sent on FAILED only if onConnected was never delivered; after that, failures arrive as
         * onReconnecting(true).
         */
        fun onFailed()
    }

    /** Audio stats from `getStats`. */
    data class Stats(
        val received: Long,
        val lost: Long,
        val rttMs: Double?,
        val jitterMs: Double?,
        /** Our outbound loss as reported back to us; null until reported. */
        val upLoss: Double?,
    )

    /**
     * Set by create and nulled by close; start creates the engine only while this is null, and
     * pull and stats give up without it.
     */
    var pc: PeerConnection? = null
    var factory: PeerConnectionFactory? = null
    var track: AudioTrack? = null
    var source: AudioSource? = null
    /**
     * Replaced on each create, with the earlier module released first so only one is held.
     */
    private var adm: JavaAudioDeviceModule? = null
    /**
     * Obtained once by start and kept even if publishing then fails, so a retried start skips the
     * session request.
     */
    var sessionId: String? = null

    /**
     * Mirrors the ICE receiving flag from the observer and starts out true.
     */
    @Volatile var linkReceiving = true

    /**
     * Set on CONNECTED and never cleared in this class; maybeReady needs it together with
     * remoteTrack.
     */
    @Volatile var connected = false
    /** Has onConnected been delivered? The first connect is never reported as a reconnect. */
    @Volatile var readySent = false
    /**
     * True from a post-ready DISCONNECTED or FAILED until the next CONNECTED, which then reports
     * onReconnected; it also stops repeated DISCONNECTED states from re-sending
     * onReconnecting(false).
     */
    @Volatile var lost = false

    /**
     * Local mute. Disables the send track.
     */
    @JvmField @Volatile var muted = false

    /** Held: mute both our send and every pulled remote track. */
    @JvmField @Volatile var held = false

    /**
     * Serializes [start] and [pull].
     */
    private val lock = Mutex()

    // MARK: - Publish

    /** True once our mic track is published. */
    @Volatile var published = false

    /**
     * Set after the first successful pull and never reset here.
     */
    @Volatile var anyPulled = false

    /** Each pulled remote track's mid, keyed by "session/track". */
    private val pulled = mutableMapOf<String, String?>()

    /** Has a remote audio track arrived? */
    @Volatile var remoteTrack = false

    /**
     * Set first thing in close; the observer and maybeReady check it so no listener events follow
     * close.
     */
    @Volatile var closed = false

    /**
     * Passed to createPeerConnection in create; WebRTC calls it from its own threads, which is why
     * the flags it writes are volatile.
     */
    val observer = object : PeerConnection.Observer {
        override fun onSignalingChange(state: PeerConnection.SignalingState?) {}

        override fun onConnectionChange(state: PeerConnection.PeerConnectionState?) {
            Log.i("CallMedia", "call $callId connection $state")
            // State changes that race with or follow close are ignored.
            if (closed) return
            when (state) {
                PeerConnection.PeerConnectionState.CONNECTED -> {
                    connected = true

                    // A CONNECTED after a reported loss is a reconnect; otherwise it may complete
                    // the first connect if a remote track is already there.
                    if (lost) {
                        // Live again.
                        lost = false
                        listener.onReconnected()
                    } else {
                        maybeReady()
                    }
                }

                PeerConnection.PeerConnectionState.DISCONNECTED -> {
                    // Drops before ready aren't reported, since no call was announced yet.
                    if (readySent && !lost) {
                        lost = true
                        listener.onReconnecting(false)
                    }
                }

                PeerConnection.PeerConnectionState.FAILED -> {
                    // A failure after ready is reported as recoverable and waits for CONNECTED;
                    // before ready it is final for this media.
                    if (readySent) {
                        // Had been ready: report it as reconnecting.
                        lost = true
                        listener.onReconnecting(true)
                    } else {
                        // Never got ready.
                        listener.onFailed()
                    }
                }

                else -> {}
            }
        }

        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {}
        override fun onIceConnectionReceivingChange(receiving: Boolean) {
            this@CallMedia.linkReceiving = receiving
        }
        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
        override fun onIceCandidate(candidate: IceCandidate?) {}
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
        override fun onAddStream(stream: MediaStream?) {}
        override fun onRemoveStream(stream: MediaStream?) {}
        override fun onDataChannel(channel: DataChannel?) {}
        override fun onRenegotiationNeeded() {}
        // Remote audio arriving while prewarming or held starts disabled so it isn't played;
        // setHeld later re-enables it by walking all transceivers.
        override fun onTrack(transceiver: RtpTransceiver?) {
            val kind = transceiver?.receiver?.track()?.kind()
            if (kind == "audio") {
                if (prewarming || held) {
                    try {
                        transceiver?.receiver?.track()?.setEnabled(false)
                    } catch (_: Throwable) {}
                }
                remoteTrack = true
                maybeReady()
            }
        }
    }

    /**
     * Fires onConnected once, gated by readySent, and never after close. For example, if the track
     * arrives first, onTrack finds connected false and does nothing; the later CONNECTED calls
     * this again and fires.
     */
    private fun maybeReady() {
        if (connected && remoteTrack && !readySent && !closed){
            readySent = true
            listener.onConnected()
        }
    }

    /**
     * Turns the callback-based createOffer or createAnswer into a suspend call with empty
     * constraints; a create failure resumes with null instead of throwing.
     */
    private suspend fun makeSdp(pc: PeerConnection, isOffer: Boolean) : SessionDescription? =
        suspendCancellableCoroutine { cont ->
            val obs = object : SdpObserver {
                override fun onCreateSuccess(sd: SessionDescription?) { cont.resume(sd) }
                override fun onCreateFailure(error: String?) { cont.resume(null) }
                override fun onSetSuccess() {}
                override fun onSetFailure(error: String?) {}
            }
            val constraints = MediaConstraints()
            if (isOffer) {
                pc.createOffer(obs, constraints)
            } else {
                pc.createAnswer(obs, constraints)
            }
        }

    /**
     * Resumes true on success and false on failure, so callers chain steps with early returns.
     */
    private suspend fun setLocal(pc: PeerConnection, sd: SessionDescription) = suspendCancellableCoroutine<Boolean> { cont ->
            pc.setLocalDescription(object : SdpObserver {
                override fun onSetSuccess() { cont.resume(true) }
                override fun onSetFailure(error: String?) { cont.resume(false) }

                override fun onCreateSuccess(sd: SessionDescription?) {}
                override fun onCreateFailure(error: String?) {}
            }, sd)
        }

    /**
     * Same contract as setLocal, applied to the remote description.
     */
    private suspend fun setRemote(pc: PeerConnection, sd: SessionDescription) =
        suspendCancellableCoroutine<Boolean> { cont ->
            pc.setRemoteDescription(object : SdpObserver {
                override fun onSetSuccess() { cont.resume(true) }
                override fun onSetFailure(error: String?) { cont.resume(false) }

                override fun onCreateSuccess(sd: SessionDescription?) {}
                override fun onCreateFailure(error: String?) {}
            }, sd)
        }

    /**
     * Builds a [SessionDescription] out of a `{"sessionDescription":{"type":"offer|answer","sdp":"..."}}` body response.
     */
    private fun sdp(payload: JsonObject, type: String): SessionDescription? {
        // A body without sessionDescription yields null; JSON of the wrong shape throws inside the
        // try below and also yields null.
        val inner = payload["sessionDescription"] ?: return null
        return try {
            val desc = inner.jsonObject
            // The body's own type wins over the argument. Only "offer", in any case, becomes
            // OFFER; anything else, such as "pranswer", becomes ANSWER.
            val t = desc["type"]?.jsonPrimitive?.content ?: type
            val sdp = desc["sdp"]?.jsonPrimitive?.content ?: return null
            if (sdp.isBlank()) return null
            SessionDescription(
                /* type = */ if (t.equals("offer", ignoreCase = true)) SessionDescription.Type.OFFER else SessionDescription.Type.ANSWER,
                /* description = */ sdp
            )
        } catch (_: Throwable) { null }
    }


    /** The first of a response's tracks that has that field, or null if there's none or the body is malformed. */
    private fun trackField(body: JsonObject, key: String): String? {
        // Each key is searched on its own, so for tracks [{"mid":"1"},{"errorCode":"x"}] mid gives
        // "1" and errorCode gives "x".
        return try {
            val tracks = body["tracks"] ?: return null
            for (t in tracks.jsonArray) {
                val value = t.jsonObject[key]?.jsonPrimitive?.content
                if (value != null) return value
            }
            null
        } catch (_: Throwable) { null }
    }

    /**
     * Safe to call twice, since the second call returns at once. Each dispose has its own catch so
     * one failure doesn't skip the rest: connection, track, source, factory, then audio module.
     */
    fun close() {
        if (closed) {
            return
        }
        closed = true
        try {
            pc?.dispose()
        } catch (_: Throwable) {}
        try {
            track?.dispose()
        } catch (_: Throwable) { }
        try {
            source?.dispose()
        } catch (_: Throwable) { }
        try {
            factory?.dispose()
        } catch (_: Throwable) { }
            try {
                adm?.release()
            } catch (_: Throwable) { }
        pc = null
        track = null
        source = null
        factory = null
        adm = null
    }

    /**
     * configures the audio enginge & creates the peer connection, and adds
     * our mic as a send-only track.
     *
     * In prewarm mode, recording and playout are off, the mic track is disabled and its send encodings inactive.
     */
    fun create(iceServers: List<IceServerDto>) : Boolean {
        return try {
            // PeerConnectionFactory.initialize runs once per process, guarded by the companion
            // lock and flag across all CallMedia instances.
            synchronized(Companion) {
                if (!initialized) {
                    PeerConnectionFactory.initialize(
                        PeerConnectionFactory.InitializationOptions.builder(context.applicationContext)
                            .createInitializationOptions()
                    )
                    initialized = true
                }
            }
            // Engine objects from an earlier create are released before new ones are built.
            factory?.dispose()
            factory = null
            this.adm?.release()
            this.adm = null
            val adm = JavaAudioDeviceModule.builder(context)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .createAudioDeviceModule()
            this.adm = adm
            val f = PeerConnectionFactory.builder()
                .setAudioDeviceModule(adm)
                .createPeerConnectionFactory()
            factory = f
            // Entries with empty URL lists are skipped, and a missing username or credential
            // becomes an empty string.
            val servers = iceServers.filter { it.urls.isNotEmpty() }.map {
                PeerConnection.IceServer.builder(it.urls)
                    .setUsername(it.username ?: "")
                    .setPassword(it.credential ?: "")
                    .createIceServer()
            }
            // Unified plan gives each transceiver its own mid, which start sends to the server and
            // pull keeps to find pulled tracks; max bundle puts all media on one transport.
            val config = PeerConnection.RTCConfiguration(servers).apply {
                sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
                continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            }
            // A null connection is thrown here and turned into false by the catch below.
            val conn = f.createPeerConnection(config, observer) ?: error("no peer connection")
            pc = conn

            val s = f.createAudioSource(MediaConstraints())
            source = s
            // The id "ralvavik-mic" is how start and sendActive find the mic transceiver later.
            val t = f.createAudioTrack("ralvavik-mic", s)
            track = t

            // Send-only: remote audio arrives on transceivers added when the SFU's offers are
            // applied during pull.
            conn.addTransceiver(
                /* track = */ t,
                /* init = */ RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY))

            if (prewarming) {
                muteAndQuiet()
            }
            true
        } catch (e: Throwable) {
            Log.w("CallMedia", "create failed", e)
            false
        }
    }

/** Drops every pulled track that isn't one of [keeping]'s session, and closes them at the SFU. */
    private suspend fun dropOldPulls(keeping: String) {
        // Without a peer connection nothing is dropped, not even from the map.
        val connection = pc ?: return
        // Keys are "session/track", so the prefix test with a trailing slash keeps only exact
        // session matches: keeping "s2" keeps "s2/audio" but drops "s1/audio" and "s2x/audio".
        val stale = pulled.keys.filter { key ->
            !key.startsWith("$keeping/")
        }
        if (stale.isEmpty()) return
        // Stale keys leave the map even when their mid is null; only non-null mids are disabled
        // locally and sent for closing.
        val mids = stale.mapNotNull { key -> pulled.remove(key) }
        for (mid in mids) {
            try {
                connection.transceivers
                    .firstOrNull { it.mid == mid }
                    ?.receiver
                    ?.track()
                    ?.setEnabled(false)
            } catch (_: Throwable) {}
        }

        if (mids.isEmpty()) return

        val body = JsonObject(mapOf(
            "tracks" to JsonArray(mids.map { mid -> buildJsonObject { put("mid", mid) } }),
            "force" to JsonPrimitive(true),
        ))
        // The map has already been updated, so a rejected close is only logged and never retried.
        val remoteGone = server.rtcTracksClose(callId, body) != null
        // Warn, but carry on.
        if (!remoteGone) Log.w("CallMedia", "close old pulled tracks $mids: not taken")
    }

    // MARK: Pull from Cloudflare SFU

    enum class PullResult { OK, NOT_FOUND, FAILED }

    /**
     * Pulls another participant's track from the SFU, renegotiating when the SFU asks for it.
     */
    suspend fun pull(sessionId: String, trackName: String): PullResult = lock.withLock {
        // Requires a published mic; a key already pulled returns OK with no request.
        if (closed || !published) return PullResult.FAILED
        val key = "$sessionId/$trackName"
        if (pulled.containsKey(key)) return PullResult.OK
        val conn = pc ?: return PullResult.FAILED

        val body = JsonObject(mapOf(
            "tracks" to JsonArray(listOf(JsonObject(mapOf(
                "location" to JsonPrimitive("remote"),
                "sessionId" to JsonPrimitive(sessionId),
                "trackName" to JsonPrimitive(trackName),
            )))),
        ))
        val reply = server.rtcTracks(callId, body) ?: run {
            Log.w("CallMedia", "pull failed")
            return PullResult.FAILED
        }
        val error = trackField(reply, "errorCode")
        val mid = trackField(reply, "mid")
        if (error != null) {
            // The SFU has no such track.
            val missing = error.contains("not_found", ignoreCase = true)
            Log.w("CallMedia", "pull: track error $error")
            return if (missing) PullResult.NOT_FOUND else PullResult.FAILED
        }
        // A missing or non-boolean flag counts as no renegotiation.
        val renegotiate = try {
            reply["requiresImmediateRenegotiation"]?.jsonPrimitive?.booleanOrNull
        } catch (_: Throwable) { null }
        // The SFU's offer is set as remote, our answer is created and set locally, then sent back;
        // any failed step returns FAILED before the key is recorded, so a later pull retries in
        // full.
        if (renegotiate == true) {
            val offer = sdp(reply, "offer") ?: return PullResult.FAILED
            if(!setRemote(conn, offer)) return PullResult.FAILED
            val answer = makeSdp(conn, false) ?: return PullResult.FAILED
            if(!setLocal(conn, answer)) return PullResult.FAILED
            val answerBody = JsonObject(mapOf(
                "sessionDescription" to JsonObject(mapOf(
                "type" to JsonPrimitive("answer"),
                "sdp" to JsonPrimitive(answer.description),
            ))))
            if (server.rtcRenegotiate(callId, answerBody) == null) {
                Log.w("CallMedia", "renegotiate failed")
                return PullResult.FAILED
            }
        }

        // mid may be null if the reply had none; the key still counts as pulled.
        pulled[key] = mid
        anyPulled = true
        // Keep only this session's pulled tracks.
        dropOldPulls(keeping = sessionId)
        return PullResult.OK
    }

    /** Stops recording, playout and our send track without touching the call (prewarm). */
    private fun muteAndQuiet() {
        // Turns off device recording and playout for the whole connection, not just the mic, then
        // disables the mic track and its encodings.
        val connection = pc ?: return
        connection.setAudioRecording(false)
        connection.setAudioPlayout(false)
        track?.setEnabled(false)
        sendActive(false)
    }

    /**
     * Turns the mic sender's encodings on or off without renegotiating.
     */
    fun sendActive(active: Boolean) {
        // Flips the encodings' active flags through setParameters, so nothing is renegotiated. It
        // does nothing without a connection or a mic transceiver, or on any error.
        try {
            val pc = pc ?: return
            val tr = pc.transceivers.firstOrNull { it.sender?.track()?.id() == "ralvavik-mic" } ?: return
            val sender = tr.sender ?: return
            val params = sender.parameters
            for (enc in params.encodings) enc.active = active
            sender.setParameters(params)
        } catch (_: Throwable) {}
    }

    /**
     * The send track uses the same formula as setMuted, so unholding doesn't unmute a muted mic.
     * Remote audio follows only hold and prewarm.
     */
    fun setHeld(held: Boolean) {
        this.held = held
        try { track?.setEnabled(!muted && !held && !prewarming) } catch (_: Throwable) { }

        try {
            pc?.transceivers?.forEach { transceiver ->
                val remote = transceiver.receiver?.track()
                if (remote != null && remote.kind() == "audio") {
                    remote.setEnabled(!held && !prewarming)
                }
            }
        } catch (_: Throwable) {}

    }

    /** disables only the send track */
    fun setMuted(muted: Boolean) {
        // Remote tracks are left as they are; the send track stays off while held or prewarming
        // even if unmuted.
        this.muted = muted
        try {
            track?.setEnabled(!muted && !held && !prewarming)
        } catch (_: Throwable) { }
    }

    // MARK: - Publish

    /**
     * Publish our mic and connect to cloudflare.
     */
    suspend fun start(iceServers: List<IceServerDto>): Boolean = lock.withLock {

        // Order: create if needed, get a session, make and set our offer, send it with the mic's
        // mid, then apply the answer. A call after publishing returns true at once.
        if (closed) return false
        if (pc == null && !create(iceServers)) return false
        if (published) return true

        if (sessionId == null) {
            sessionId = server.rtcSession(callId) ?: run {
                Log.w("CallMedia", "rtc/session failed")
                return false
            }
        }

        val conn = pc ?: return false
        val offer = makeSdp(conn, true) ?: return false
        if (!setLocal(conn, offer)) return false

        val mic = conn.transceivers.firstOrNull {
            it.sender?.track()?.id() == "ralvavik-mic"
        }
        // Falls back to "0" when the mic transceiver or its mid isn't found.
        val mid = mic?.mid ?: "0"

        val body = JsonObject(mapOf(
            "sessionDescription" to JsonObject(mapOf(
                "type" to JsonPrimitive("offer"),
                "sdp" to JsonPrimitive(offer.description),
            )),
            "tracks" to JsonArray(listOf(JsonObject(mapOf(
                "location" to JsonPrimitive("local"),
                "mid" to JsonPrimitive(mid),
                "trackName" to JsonPrimitive("audio"),
            )))),
        ))
        val reply = server.rtcTracks(callId, body) ?: run {
            Log.w("CallMedia", "publish failed")
            return false
        }
        val answer = sdp(reply, "answer") ?: run {
            Log.w("CallMedia", "publish: no answer")
            return false
        }
        // published is set only once the answer is applied; otherwise pull keeps refusing.
        return setRemote(conn, answer).also { if (it) published = true }
    }

    // MARK: - Stats

    /** Snapshot of the connection's stats, or null without a live peer connection. */
    suspend fun stats(): Stats? {
        val conn = pc ?: return null
        if (closed) return null
        return suspendCancellableCoroutine { cont ->
            try {
                // The callback resumes with the parsed snapshot; if getStats throws, the
                // continuation resumes with null, but only while still active.
                conn.getStats { report ->
                    cont.resume(stats(report))
                }
            } catch (_: Throwable) {
                if (cont.isActive) cont.resume(null)
            }
        }
    }


    /** Our audio's inbound counters, the live candidate pair's round trip and the loss they report back. */
    private fun stats(report: RTCStatsReport): Stats {
        val all = report.statsMap.values
        fun RTCStats.num(key: String) = members[key] as? Number
        val inbound = all.filter { it.type == "inbound-rtp" && it.members["kind"] == "audio" }
        // RTT comes only from the nominated, succeeded pair, converted from seconds to
        // milliseconds, e.g. 0.042 gives 42.0.
        val pair = all.firstOrNull { it.type == "candidate-pair" && it.members["nominated"] == true && it.members["state"] == "succeeded" }
        val remote = all.firstOrNull { it.type == "remote-inbound-rtp" && it.members["kind"] == "audio" }
        // received and lost sum all inbound audio streams, e.g. 120 and 80 received give 200;
        // jitter comes from the first stream only, in milliseconds; upLoss is the reported
        // fraction, or null if absent.
        return Stats(
            received = inbound.sumOf { it.num("packetsReceived")?.toLong() ?: 0L },
            lost = inbound.sumOf { it.num("packetsLost")?.toLong() ?: 0L },
            rttMs = pair?.num("currentRoundTripTime")?.toDouble()?.times(1000),
            jitterMs = inbound.firstOrNull()?.num("jitter")?.toDouble()?.times(1000),
            upLoss = remote?.num("fractionLost")?.toDouble(),
        )
    }

    companion object {
        /**
         * Shared by all instances, and read and set only under synchronized(Companion) in create.
         */
        @Volatile private var initialized = false
    }

    }
