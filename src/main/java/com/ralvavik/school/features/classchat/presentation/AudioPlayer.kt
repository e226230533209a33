package com.ralvavik.school.features.classchat.presentation

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.ralvavik.school.core.media.VoiceCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Lecteur audio unique pour le chat (ExoPlayer). Un seul clip joue à la fois ;
 * lancer un autre arrête le précédent. Expose sa position, sa durée, sa portion
 * lue, la vitesse et l'état de chargement (buffering).
 */
internal class AudioPlayer(private val context: Context) {
    /**
     * Main dispatcher, so ticker reads of the player happen on the main thread. SupervisorJob
     * keeps one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _positionMs = MutableStateFlow(0)
    val positionMs: StateFlow<Int> = _positionMs.asStateFlow()

    private val _durationMs = MutableStateFlow(0)
    val durationMs: StateFlow<Int> = _durationMs.asStateFlow()

    /** Portion lue du clip courant (0f..1f). */
    private val _progress = MutableStateFlow(0f)
    val progress: StateFlow<Float> = _progress.asStateFlow()

    private val _speed = MutableStateFlow(1f)
    val speed: StateFlow<Float> = _speed.asStateFlow()

    /** True pendant le chargement/buffering du clip. */
    private val _buffering = MutableStateFlow(false)
    val buffering: StateFlow<Boolean> = _buffering.asStateFlow()

    private var player: ExoPlayer? = null
    private var nowPlayingId: Int? = null
    private var tickJob: Job? = null

    /** Déclenché quand la lecture du clip en cours s'arrête (fin, erreur, perte du focus audio, sortie audio débranchée). */
    var onCompletion: (() -> Unit)? = null

    fun getPlayingId(): Int? = nowPlayingId

    private fun ensurePlayer(): ExoPlayer {
        val current = player
        if (current != null) return current
        val exo = ExoPlayer.Builder(context)
            // Les sources passent par le cache voix.
            .setMediaSourceFactory(DefaultMediaSourceFactory(VoiceCache.dataSourceFactory(context)))
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(),
                /* handleAudioFocus = */ true
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Buffering is reported only while a clip is owned.
                _buffering.value = state == Player.STATE_BUFFERING && nowPlayingId != null
                if (state == Player.STATE_READY) {
                    // An unknown duration is negative, so it maps to 0.
                    _durationMs.value = exo.duration.takeIf { it > 0 }?.toInt() ?: 0
                }
                // release() runs before the callback, so getPlayingId() already returns null
                // inside it. The guard stops a second notification once the clip is gone.
                if (state == Player.STATE_ENDED && nowPlayingId != null) {
                    release()
                    onCompletion?.invoke()
                }
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // Perte du focus audio ou sortie audio débranchée : remettre l'UI à zéro.
                if (!playWhenReady && nowPlayingId != null &&
                    reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY ||
                    (!playWhenReady && nowPlayingId != null && reason == 2)
                ) {
                    release()
                    onCompletion?.invoke()
                }
            }

            // Any error ends the clip and notifies, just like a normal end.
            override fun onPlayerError(error: PlaybackException) {
                release()
                onCompletion?.invoke()
            }
        })
        player = exo
        return exo
    }

    /**
     * Bascule la lecture du clip [messageAttachmentKey]. Retourne l'id actuellement en lecture (ou null).
     * Lancer un clip différent arrête le précédent.
     */
    fun toggle(messageAttachmentKey: Int, url: String): Int? {
        // Same key stops playback and returns null without calling onCompletion.
        if (nowPlayingId == messageAttachmentKey) {
            release()
            return null
        }
        // A previous clip is stopped silently; onCompletion is not called for it.
        release()
        return runCatching {
            val exo = ensurePlayer()
            // Set before prepare() so the listener's buffering and end checks see a current clip.
            nowPlayingId = messageAttachmentKey
            _buffering.value = true
            exo.setMediaItem(MediaItem.fromUri(url))
            // Réapplique la vitesse choisie au nouveau clip.
            exo.playbackParameters = PlaybackParameters(_speed.value)
            exo.prepare()
            exo.play()
            startTicker()
            messageAttachmentKey
        }.getOrElse { release(); null }
    }

    /** Cycle la vitesse (1x → 1.5x → 2x → 1x) et l'applique au clip en cours. Retourne la nouvelle. */
    fun cycleSpeed(): Float {
        // Exact float comparison holds because only 1, 1.5 and 2 are ever stored, and all are
        // exact in binary.
        val next = when (_speed.value) {
            1f -> 1.5f
            1.5f -> 2f
            else -> 1f
        }
        _speed.value = next
        // Stored even with no clip; toggle() reapplies it to the next clip.
        runCatching { player?.playbackParameters = PlaybackParameters(next) }
        return next
    }

    /** Déplace la tête de lecture à la fraction [fraction] (0f..1f). */
    fun seekToFraction(fraction: Float) {
        val exo = player ?: return
        if (nowPlayingId == null) return
        val total = _durationMs.value
        // No seek until a duration is known. Example: fraction 0.25 on 8000 ms seeks to 2000 ms.
        if (total <= 0) return
        val target = (fraction.coerceIn(0f, 1f) * total).toInt()
        runCatching { exo.seekTo(target.toLong()) }
        // Updated at once so the UI doesn't wait for the next tick.
        _positionMs.value = target
        _progress.value = fraction.coerceIn(0f, 1f)
    }

    private fun startTicker() {
        tickJob?.cancel()
        tickJob = scope.launch {
            while (true) {
                val exo = player ?: break
                if (nowPlayingId == null) break
                val pos = runCatching { exo.currentPosition.toInt() }.getOrDefault(0)
                // Duration may still be unknown at READY; retried on each tick.
                if (_durationMs.value <= 0) {
                    exo.duration.takeIf { d -> d > 0 }?.let { _durationMs.value = it.toInt() }
                }
                // At least 1 to avoid dividing by zero.
                val total = _durationMs.value.coerceAtLeast(1)
                _positionMs.value = pos
                _progress.value = (pos.toFloat() / total).coerceIn(0f, 1f)
                // 120 ms gives about 8 updates per second.
                delay(120)
            }
        }
    }

    /** Arrête la lecture et remet l'état à zéro. */
    fun release() {
        tickJob?.cancel()
        tickJob = null
        nowPlayingId = null
        // The player is kept for reuse; only shutdown() releases it.
        runCatching {
            player?.stop()
            player?.clearMediaItems()
        }
        _buffering.value = false
        _positionMs.value = 0
        _durationMs.value = 0
        _progress.value = 0f
    }

    /** Libère définitivement le lecteur. */
    fun shutdown() {
        release()
        runCatching { player?.release() }
        player = null
        scope.cancel()
    }
}
