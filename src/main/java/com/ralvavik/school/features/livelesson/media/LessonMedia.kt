/*
 * Runs a live lesson's WebRTC media over one peer connection, with signalling done through the rtc
 * object. start builds the factory and connection once and opens a session. publishCamera,
 * publishMic and publishScreen each build a capture path and hand the track to publish, which adds
 * a send-only transceiver, sends an offer tagged with the track name and mid, and applies the
 * returned answer. pull requests a remote track and answers the server's offer when it asks to
 * renegotiate, while the observer passes arriving video tracks to the listener. Every public
 * method takes one Mutex, so no two SDP exchanges overlap, and the sent and pulled maps record
 * each track's mid for later reuse, stopping or closing.
 */
package com.ralvavik.school.features.livelesson.media

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlin.coroutines.resume
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * The lesson's WebRTC media. Local camera, mic and screen go out as pushed
 * tracks; remote tracks are pulled by session and track name.
 */
class LessonMedia(private val context: Context, private val rtc: LessonRtc, private val listener: Listener?) {

    /**
     * Shared EGL context for the encoder, the decoder and both SurfaceTextureHelpers. close
     * releases it, which forces its creation if nothing had used it yet.
     */
    val egl: EglBase by lazy { EglBase.create() }
    /**
     * A coroutine Mutex is not reentrant, so code that already holds it calls publish and
     * stopScreenLocked directly rather than the public locking methods.
     */
    private val lock = Mutex()

    /**
     * These are set together by create and stay null until start succeeds. While factory is null,
     * every publish method returns false at once.
     */
    private var factory: PeerConnectionFactory? = null
    private var pc: PeerConnection? = null
    private var adm: JavaAudioDeviceModule? = null

    /**
     * Filled once by start from rtc.session(). Inside pull, the parameter of the same name shadows
     * this field.
     */
    private var sessionId: String? = null
    /** The lesson's publishes, keyed by track name -> the mid it sits on. */
    private val sent = LinkedHashMap<String, String>()
    /** The lesson's pulls, keyed "session/trackName" -> the mid it arrived on. */
    private val pulled = LinkedHashMap<String, String?>()

    /**
     * The camera capturer feeds camSource through camHelper, and camTrack wraps camSource. All are
     * kept after publishing so a later publishCamera can restart capture without renegotiating.
     */
    private var camCapturer: CameraVideoCapturer? = null
    private var camSource: VideoSource? = null
    private var camHelper: SurfaceTextureHelper? = null
    private var camTrack: VideoTrack? = null
    /**
     * Both are disposed and set to null by dropMic, and rebuilt by the next publishMic.
     */
    private var audioSource: AudioSource? = null
    private var mic: AudioTrack? = null

    /**
     * stopScreenLocked clears the capturer, source and helper but keeps screenTrack, so a
     * published screen sender can later be pointed at a new track.
     */
    private var screenCapturer: ScreenCapturerAndroid? = null
    private var screenSource: VideoSource? = null
    private var screenHelper: SurfaceTextureHelper? = null
    private var screenTrack: VideoTrack? = null

    /**
     * Set by close under the lock; start and pull read it there too.
     */
    @Volatile private var closed = false

    /** Builds the factory and peer connection; the session opens on demand. */
    private fun create(iceServers: List<PeerConnection.IceServer>): Boolean = try {
        // Locking on the companion makes the process-wide initialize run once, even when two
        // instances start together, because the initialized flag lives in the companion.
        synchronized(Companion) {
            if (!initialized) {
                PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(context.applicationContext)
                        .createInitializationOptions(),
                )
                initialized = true
            }
        }
        val audio = JavaAudioDeviceModule.builder(context)
            .setUseHardwareAcousticEchoCanceler(true)
            .setUseHardwareNoiseSuppressor(true)
            .createAudioDeviceModule()
        // Stored before the factory is built, so close can release the module even if a later step
        // throws.
        adm = audio
        val f = PeerConnectionFactory.builder()
            .setAudioDeviceModule(audio)
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(egl.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(egl.eglBaseContext))
            .createPeerConnectionFactory()
        factory = f
        // Unified Plan is needed for addTransceiver and for the per-transceiver mids used
        // throughout. MAXBUNDLE carries all media on one transport, and continual gathering keeps
        // collecting candidates after the first round.
        val config = PeerConnection.RTCConfiguration(iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        }
        // A null connection is turned into an exception, so it takes the same path as any other
        // failure and create returns false.
        pc = f.createPeerConnection(config, observer) ?: error("no peer connection")
        true
    } catch (t: Throwable) {
        // Any Throwable, including a native library load error, is logged and becomes false
        // instead of escaping start.
        Log.w("LessonMedia", "create failed", t)
        false
    }

    /**
     * Opens the peer connection and the RTC session if they are not open yet;
     * a second call does nothing more.
     */
    suspend fun start(iceServers: List<PeerConnection.IceServer>): Boolean = lock.withLock {
        // Checked under the lock, so a start that was queued behind close gives up.
        if (closed) return false
        // create runs only while pc is null, so repeat calls reuse the connection. If create
        // succeeded but the session failed, the next call retries only the session.
        if (pc == null && !create(iceServers)) return false
        if (sessionId == null) {
            // This return leaves start through the inline withLock lambda, with sessionId still
            // null.
            sessionId = rtc.session() ?: run {
                Log.w("LessonMedia", "rtc/session failed")
                return false
            }
        }
        true
    }

    // Publishing: a local track goes out as a push.

    private suspend fun publish(
        track: MediaStreamTrack,
        name: String,
        bitrateBps: Int?,
        type: String,
    ): Boolean {
        // Runs only from the publish methods, which already hold the lock.
        val conn = pc ?: return false
        val transceiver = conn.addTransceiver(
            track,
            RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY),
        )
        // Every encoding is capped at the given bitrate, for example 500_000 bps for the camera.
        // If setting the parameters throws, the error is swallowed and the track goes out
        // uncapped.
        if (bitrateBps != null) runCatching {
            val params = transceiver.sender.parameters
            for (encoding in params.encodings) encoding.maxBitrateBps = bitrateBps
            transceiver.sender.setParameters(params)
        }
        val offer = LessonMedia.makeSdp(conn, true) ?: run {
            Log.w("LessonMedia", "publish $name: no offer (signaling ${conn.signalingState()})")
            return false
        }
        if (!LessonMedia.setLocal(conn, offer)) {
            Log.w("LessonMedia", "publish $name: setLocal failed (signaling ${conn.signalingState()})")
            return false
        }
        // A transceiver's mid is only assigned once the local offer is set, which is why it is
        // read here. Rolling back returns signalling to stable so the next negotiation can start.
        val mid = transceiver.mid ?: run {
            Log.w("LessonMedia", "publish $name: no mid")
            LessonMedia.setLocal(conn, SessionDescription(SessionDescription.Type.ROLLBACK, ""))
            return false
        }
        // For the camera this builds
        // {"sessionDescription":{"type":"offer","sdp":…},"tracks":[{"location":"local","trackName":"cam","mid":"0"}]},
        // using whatever mid the transceiver received.
        val push = buildJsonObject {
            put("sessionDescription", buildJsonObject { put("type", "offer"); put("sdp", offer.description) })
            put("tracks", buildJsonArray {
                add(buildJsonObject { put("location", "local"); put("trackName", name); put("mid", mid) })
            })
        }
        // A null reply counts as failure, and every failure from here on rolls back the local
        // offer.
        val answer = rtc.tracks(push) ?: run {
            Log.w("LessonMedia", "publish $name failed")
            LessonMedia.setLocal(conn, SessionDescription(SessionDescription.Type.ROLLBACK, ""))
            return false
        }
        // If the reply's sessionDescription has no type, the fallback "answer" supplies one.
        val rtcAnswer = LessonMedia.sdp(answer, "answer") ?: run {
            Log.w("LessonMedia", "publish $name: no answer in ${answer.toString().take(300)}")
            LessonMedia.setLocal(conn, SessionDescription(SessionDescription.Type.ROLLBACK, ""))
            return false
        }
        if (!LessonMedia.setRemote(conn, rtcAnswer)) {
            Log.w("LessonMedia", "publish $name: setRemote failed")
            LessonMedia.setLocal(conn, SessionDescription(SessionDescription.Type.ROLLBACK, ""))
            return false
        }
        // The name is recorded only after the answer is applied, so a failed publish leaves no
        // entry and the next call builds the track again.
        sent[name] = mid
        Log.i("LessonMedia", "published $name (mid $mid)")
        return true
    }

    suspend fun publishCamera(): Boolean = lock.withLock {
        val f = factory ?: return false
        // When the camera is already published, capture restarts at 640x480 and 15 fps and the
        // track is re-enabled, with no new negotiation.
        if (sent.containsKey("cam")) {
            runCatching { camCapturer?.startCapture(640, 480, 15) }
            camTrack?.setEnabled(true)
            return true
        }
        // A first-time publish first disposes any leftovers from an earlier attempt whose publish
        // failed.
        runCatching { camCapturer?.stopCapture() }
        runCatching { camCapturer?.dispose() }
        runCatching { camSource?.dispose() }
        runCatching { camHelper?.dispose() }
        val enumerator = Camera2Enumerator(context)
        // The first front-facing camera is preferred, then any camera. If there is none, the call
        // returns false.
        val name = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) }
            ?: enumerator.deviceNames.firstOrNull() ?: return false
        val capturer = enumerator.createCapturer(name, null) ?: return false
        // The false argument marks this as a camera source, whereas the screen source below passes
        // true.
        val source = f.createVideoSource(false)
        val helper = SurfaceTextureHelper.create("ll-cam", egl.eglBaseContext)
        capturer.initialize(helper, context, source.capturerObserver)
        capturer.startCapture(640, 480, 15)
        camCapturer = capturer; camSource = source; camHelper = helper
        camTrack = f.createVideoTrack("ll-cam", source)
        return publish(camTrack!!, "cam", 500_000, "video")
    }

    suspend fun publishMic(active: Boolean): Boolean = lock.withLock {
        val f = factory ?: return false
        // The mic is pushed once. After that, calls only mute or unmute it, so publishMic(false)
        // followed by publishMic(true) produces one push and then one setEnabled(true).
        if (!sent.containsKey("mic")) {
            runCatching { mic?.dispose() }
            runCatching { audioSource?.dispose() }
            audioSource = f.createAudioSource(MediaConstraints())
            mic = f.createAudioTrack("ll-mic", audioSource)
            // The enabled state is set before publishing, so a mic published as muted stays muted
            // while negotiation runs.
            mic!!.setEnabled(active)
            if (!publish(mic!!, "mic", 48_000, "audio")) return false
        }
        mic?.setEnabled(active)
        return true
    }

    suspend fun publishScreen(consent: Intent, width: Int, height: Int): Boolean = lock.withLock {
        // consent is the MediaProjection permission result. Any previous screen capture is stopped
        // before a new one is built.
        val f = factory ?: return false
        stopScreenLocked()
        // lateinit lets the callback compare against the very capturer it was registered with.
        lateinit var capturer: ScreenCapturerAndroid
        capturer = ScreenCapturerAndroid(consent, object : MediaProjection.Callback() {
            // The system ended the projection: release the screen capture path if this capture is
            // still the current one.
            override fun onStop() {
                // The system calls onStop outside the lock, so a coroutine takes the lock first.
                // The identity check keeps a newer capture started since then from being torn
                // down.
                CoroutineScope(Dispatchers.Default).launch { lock.withLock { if (screenCapturer === capturer) stopScreenLocked() } }
            }
        })
        val source = f.createVideoSource(true)
        val helper = SurfaceTextureHelper.create("ll-screen", egl.eglBaseContext)
        capturer.initialize(helper, context, source.capturerObserver)
        // Screen frames are captured at the requested size and 5 fps.
        capturer.startCapture(width, height, 5)
        screenCapturer = capturer; screenSource = source; screenHelper = helper
        runCatching { screenTrack?.dispose() }
        screenTrack = f.createVideoTrack("ll-screen", source)
        // When the screen is already published, the existing sender, found by its recorded mid,
        // switches to the new track. Passing false keeps ownership of the track here, so no
        // renegotiation happens.
        if (sent.containsKey("screen")) {
            pc?.transceivers?.firstOrNull { it.mid == sent["screen"] }?.sender?.setTrack(screenTrack, false)
            return true
        }
        return publish(screenTrack!!, "screen", 800_000, "video")
    }

    suspend fun stopScreen() {
        lock.withLock { stopScreenLocked() }
    }

    /**
     * Must run with the lock held. The track is only disabled, and its transceiver and the
     * "screen" entry in sent remain, so the next publishScreen reuses that mid.
     */
    private fun stopScreenLocked() {
        runCatching { screenCapturer?.stopCapture() }
        runCatching { screenCapturer?.dispose() }
        runCatching { screenTrack?.setEnabled(false) }
        runCatching { screenSource?.dispose() }
        runCatching { screenHelper?.dispose() }
        screenCapturer = null; screenSource = null; screenHelper = null
    }

    suspend fun dropMic() {
        lock.withLock {
            // Does nothing if the mic was never published. Removing the entry means the next
            // publishMic pushes a fresh track on a new transceiver.
            val mid = sent.remove("mic") ?: return
            runCatching { mic?.setEnabled(false) }
            // The transceiver is found by the mid recorded at publish time and stopped.
            runCatching { pc?.transceivers?.firstOrNull { it.mid == mid }?.stop() }
            runCatching { mic?.dispose() }
            runCatching { audioSource?.dispose() }
            mic = null; audioSource = null
        }
    }

    // Subscribing: a remote track is pulled by session and track name.

    /**
     * Pulls a remote [trackName] of [sessionId]; the track arrives through the
     * observer. Returns true once the pull is in (or was already made). The lock
     * keeps the already-pulled check and the pull itself together.
     */
    suspend fun pull(sessionId: String, trackName: String): Boolean = lock.withLock {
        if (closed) return false
        // For example, session "s1" and track "cam" give the key "s1/cam".
        val key = "$sessionId/$trackName"
        // Every access to pulled also takes the map's own monitor, in addition to the Mutex.
        if (synchronized(pulled) { pulled.containsKey(key) }) return true
        val conn = pc ?: return false
        val response = rtc.tracks(buildJsonObject {
            put("tracks", buildJsonArray {
                add(buildJsonObject { put("location", "remote"); put("sessionId", sessionId); put("trackName", trackName) })
            })
        }) ?: return false
        // The first errorCode among the returned tracks fails the pull. A response that cannot be
        // parsed yields null here and counts as having no error.
        val error = runCatching { response["tracks"]?.jsonArray?.firstNotNullOfOrNull { it.jsonObject["errorCode"]?.jsonPrimitive?.content } }.getOrNull()
        if (error != null) { Log.w("LessonMedia", "pull $trackName: $error"); return false }
        // The mid may be null and is still recorded. unpull then removes the key but returns
        // early, because remove yields null.
        val mid = runCatching {
            response["tracks"]?.jsonArray?.firstNotNullOfOrNull { it.jsonObject["mid"]?.jsonPrimitive?.content }
        }.getOrNull()
        // The key is recorded before renegotiating, and each failure below removes it again. The
        // key stays only when pull returns true.
        synchronized(pulled) { pulled[key] = mid }
        val renegotiate = runCatching {
            response["requiresImmediateRenegotiation"]?.jsonPrimitive?.booleanOrNull
        }.getOrNull() ?: false
        if (renegotiate) {
            val offer = LessonMedia.sdp(response, "offer") ?: run {
                synchronized(pulled) { pulled.remove(key) }
                Log.w("LessonMedia", "pull $trackName: no offer"); return false
            }
            if (!LessonMedia.setRemote(conn, offer)) { synchronized(pulled) { pulled.remove(key) }; Log.w("LessonMedia", "pull $trackName: setRemote failed"); return false }
            // The order is fixed: the server's offer must be set as remote before createAnswer can
            // succeed, and the answer is set locally before it is sent back.
            val answer = LessonMedia.makeSdp(conn, false) ?: run {
                synchronized(pulled) { pulled.remove(key) }
                Log.w("LessonMedia", "pull $trackName: no answer"); return false
            }
            if (!LessonMedia.setLocal(conn, answer)) { synchronized(pulled) { pulled.remove(key) }; Log.w("LessonMedia", "pull $trackName: setLocal failed"); return false }
            // A null reply from renegotiate is treated as a refusal.
            if (rtc.renegotiate(buildJsonObject {
                    put("sessionDescription", buildJsonObject { put("type", "answer"); put("sdp", answer.description) })
                }) == null) {
                synchronized(pulled) { pulled.remove(key) }; Log.w("LessonMedia", "pull $trackName: renegotiate refused"); return false
            }
        }
        Log.i("LessonMedia", "pulled $trackName of $sessionId")
        return true
    }

    /**
     * Unpulls one remote track: stops rendering it and tells the server to
     * drop it. The lock serializes this against [pull].
     */
    suspend fun unpull(sessionId: String, trackName: String) {
        lock.withLock {
            // Unknown keys return at once. A known key is removed before the server is asked, so a
            // repeated unpull does nothing.
            val mid = synchronized(pulled) { pulled.remove("$sessionId/$trackName") } ?: return
            // Only the received track is disabled, and the transceiver is left in place. The
            // server is then asked to close that mid, with force set.
            runCatching { pc?.transceivers?.firstOrNull { it.mid == mid }?.receiver?.track()?.setEnabled(false) }
            rtc.close(buildJsonObject {
                put("tracks", buildJsonArray { add(buildJsonObject { put("mid", mid) }) })
                put("force", true)
            })
        }
    }

    /**
     * Tears down both capture paths, the peer connection, the sources and the
     * factory. Idempotent: a second call does nothing. The lock makes it wait for a publish or
     * pull in progress, so nothing is disposed under it.
     */
    suspend fun close(): Unit = lock.withLock {
        // The flag is set first, so a start or pull waiting on the lock sees it and returns false.
        if (closed) return
        closed = true
        stopScreenLocked()
        runCatching { camCapturer?.stopCapture() }
        runCatching { camCapturer?.dispose() }
        runCatching { camHelper?.dispose() }
        // The connection is disposed before the tracks and sources, the factory after it, and the
        // audio module and EGL last. The helpers, encoder and decoder were all built on the EGL
        // context.
        runCatching { pc?.dispose() }
        runCatching { screenTrack?.dispose() }
        runCatching { camTrack?.dispose() }
        runCatching { mic?.dispose() }
        runCatching { audioSource?.dispose() }
        runCatching { camSource?.dispose() }
        runCatching { factory?.dispose() }
        runCatching { adm?.release() }
        runCatching { egl.release() }
        // Clearing pc and factory makes later publish and pull calls return false.
        pc = null; factory = null; adm = null; mic = null; camTrack = null; screenTrack = null
    }

    /** Receives remote video tracks as they arrive and as they end. */
    interface Listener {
        /**
         * The label is the remote track's id, or an empty string when the id is null.
         */
        fun onTrack(track: VideoTrack, label: String)
        fun onTrackEnded(label: String)
    }

    /** Forwards WebRTC's track events to the listener. */
    private val observer = object : PeerConnection.Observer {
        // Both onAddTrack and onTrack forward video tracks, each labelled by track id. Audio
        // tracks are not passed on.
        override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
            val track = receiver?.track()
            if (track is VideoTrack) listener?.onTrack(track, track.id().orEmpty())
        }
        override fun onTrack(transceiver: RtpTransceiver?) {
            val track = transceiver?.receiver?.track()
            if (track is VideoTrack) listener?.onTrack(track, track.id().orEmpty())
        }
        override fun onRemoveTrack(receiver: RtpReceiver?) {
            val id = receiver?.track()?.id()
            // The ended label matches the id given to onTrack, so the listener can pair the two
            // calls.
            if (id != null) listener?.onTrackEnded(id)
        }
        override fun onSignalingChange(p0: PeerConnection.SignalingState?) {}
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
            when (state) {
                // ICE failure and disconnection are only logged, and nothing here restarts ICE.
                PeerConnection.IceConnectionState.FAILED -> Log.w("LessonMedia", "ICE failed")
                PeerConnection.IceConnectionState.DISCONNECTED -> Log.w("LessonMedia", "ICE disconnected")
                else -> {}
            }
        }
        override fun onIceConnectionReceivingChange(p0: Boolean) {}
        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
        override fun onIceCandidate(candidate: IceCandidate?) {}
        override fun onIceCandidatesRemoved(p0: Array<out IceCandidate>?) {}
        override fun onAddStream(p0: MediaStream?) {}
        override fun onRemoveStream(p0: MediaStream?) {}
        override fun onDataChannel(p0: DataChannel?) {}
        // Negotiation only happens inside publish and pull, so this callback is ignored.
        override fun onRenegotiationNeeded() {}
    }

    companion object {
        @Volatile private var initialized = false

        /**
         * Any type other than "offer", compared case-insensitively, becomes ANSWER. A missing
         * sessionDescription, blank sdp or parse error gives null. For example,
         * {"sessionDescription":{"sdp":"v=0…"}} with fallback "answer" yields an ANSWER.
         */
        private fun sdp(json: JsonObject, fallback: String): SessionDescription? = runCatching {
            val s = json["sessionDescription"]?.jsonObject ?: return null
            val type = s["type"]?.jsonPrimitive?.content ?: fallback
            val text = s["sdp"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: return null
            SessionDescription(
                if (type.equals("offer", true)) SessionDescription.Type.OFFER
                else SessionDescription.Type.ANSWER,
                text,
            )
        }.getOrNull()

        /**
         * Turns the callback-based setLocalDescription into a suspend call returning success. It
         * also carries the rollbacks used in publish.
         */
        private suspend fun setLocal(pc: PeerConnection, desc: SessionDescription): Boolean =
            suspendCancellableCoroutine { cont ->
                pc.setLocalDescription(object : SdpObserver {
                    override fun onCreateSuccess(p0: SessionDescription?) {}
                    override fun onCreateFailure(p0: String?) {}
                    // Only the set callbacks resume the coroutine, since the create callbacks
                    // never fire for a set operation.
                    override fun onSetSuccess() { cont.resume(true) }
                    override fun onSetFailure(p0: String?) { cont.resume(false) }
                }, desc)
            }

        /**
         * Same pattern as setLocal, applied to the remote description.
         */
        private suspend fun setRemote(pc: PeerConnection, desc: SessionDescription): Boolean =
            suspendCancellableCoroutine { cont ->
                pc.setRemoteDescription(object : SdpObserver {
                    override fun onCreateSuccess(p0: SessionDescription?) {}
                    override fun onCreateFailure(p0: String?) {}
                    override fun onSetSuccess() { cont.resume(true) }
                    override fun onSetFailure(p0: String?) { cont.resume(false) }
                }, desc)
            }

        /** Creates a local offer or answer; null when WebRTC reports a failure. */
        private suspend fun makeSdp(pc: PeerConnection, offer: Boolean): SessionDescription? =
            suspendCancellableCoroutine { cont ->
                val observer = object : SdpObserver {
                    override fun onSetSuccess() {}
                    override fun onSetFailure(p0: String?) {}
                    // A null description from WebRTC also resumes with null, which callers treat
                    // as failure.
                    override fun onCreateSuccess(p0: SessionDescription?) { cont.resume(p0) }
                    override fun onCreateFailure(p0: String?) { cont.resume(null) }
                }
                // Both the offer and the answer use empty constraints.
                if (offer) pc.createOffer(observer, MediaConstraints()) else pc.createAnswer(observer, MediaConstraints())
            }
    }
}
