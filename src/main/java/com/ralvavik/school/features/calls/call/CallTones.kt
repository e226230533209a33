package com.ralvavik.school.features.calls.call

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibrationEffect
import android.os.VibratorManager
import android.util.Log

/**
 * In-app call tones (loops/one-shots from `res/raw`) and a short vibration helper.
 *
 * All playback is guarded — a missing/corrupt asset just skips the tone.
 */
class CallTones(private val context: Context) {

    private val main = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var ringback = false
    private var loop: Loop? = null

    /** One cycle of a repeating tone (ringback); [run] plays it. */
    fun interface Loop {
        fun run()
    }

    /** Plays the next ringback cycle while ringback is on. */
    private val nextRingback: Runnable = Runnable { if (ringback) loop?.run() }

    private val attrs = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    /** Vibrates once for [ms] milliseconds, if the device has a vibrator. */
    fun buzz(ms: Long) {
        runCatching {
            val sdk = Build.VERSION.SDK_INT
            val vibrator = if (sdk >= Build.VERSION_CODES.S) {
                context.getSystemService(VibratorManager::class.java)?.defaultVibrator
            } else {
                context.getSystemService(Vibrator::class.java)
            }
            if (vibrator == null || !vibrator.hasVibrator()) return
            if (sdk >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(ms)
            }
        }.onFailure {
            Log.w("CallTones", "vibrate failed", it)
        }
    }

    /** Stops and frees the current player, ignoring errors from a player in a bad state. */
    fun release() {
        val current = player ?: return
        // Cleared before stopping, so callbacks comparing against player no longer treat this one
        // as current.
        player = null
        runCatching {
            // Dropping the listeners keeps onDone from firing for a tone that was released on
            // purpose.
            current.setOnCompletionListener(null)
            current.setOnErrorListener(null)
        }
        runCatching { current.stop() }
        runCatching { current.release() }
    }

    /**
     * Plays the raw resource [res]; [onDone] runs when it completes, errors,
     * or cannot be started at all.
     */
    fun start(res: Int, name: String, looping: Boolean, onDone: (() -> Unit)?) {
        release()
        var created: MediaPlayer? = null
        runCatching {
            val mp = MediaPlayer().also { created = it }
            mp.setAudioAttributes(attrs)
            mp.setVolume(0.6f, 0.6f)
            // The descriptor may be closed once setDataSource returns.
            context.resources.openRawResourceFd(res).use {
                mp.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            }
            mp.isLooping = looping
            // A tone replaced while still preparing must not start.
            mp.setOnPreparedListener { if (player === it) it.start() }
            mp.setOnCompletionListener {
                if (player === it) mp.release()
                onDone?.invoke()
            }
            mp.setOnErrorListener { p, what, extra ->
                Log.w("CallTones", "tone $name error $what/$extra")
                if (player === p) mp.release()
                onDone?.invoke()
                // Returning true marks the error handled, so the completion listener does not also
                // fire and call onDone a second time.
                true
            }
            mp.prepareAsync()
            mp
        }.onSuccess {
            player = it
        }.onFailure {
            Log.w("CallTones", "tone $name failed", it)
            runCatching { created?.release() }
            // Posted rather than called directly, so onDone never runs inside start().
            if (onDone != null) main.post { onDone() }
        }
    }

    fun stopAll() {
        // Ringback is turned off and its pending cycle removed before release, so no queued cycle
        // can start a new tone.
        ringback = false
        loop = null
        main.removeCallbacks(nextRingback)
        release()
    }

}
