/*
 * Records microphone audio into an AAC MPEG-4 file in the app cache. start() sets up the recorder,
 * the output file and the start time. stop() tears them down and keeps the file only if it is
 * usable, and cancel() discards it in any case.
 */
package com.ralvavik.school.features.classchat.presentation

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

/**
 * Enregistreur audio (AAC/MP4) pour les messages vocaux. Écrit dans le cache de
 * l'app.
 */
internal class AudioRecorder(private val context: Context) {
    private var recorder: MediaRecorder? = null
    private var output: File? = null
    private var startedAtMs: Long = 0L
    var isRecording: Boolean = false
        private set

    /**
     * Truncated whole seconds: 2,999 ms elapsed gives 2; always 0 when not recording.
     */
    val elapsedSeconds: Int
        get() = if (isRecording) ((System.currentTimeMillis() - startedAtMs) / 1000).toInt() else 0

    fun start() {
        if (isRecording) return
        val dir = context.externalCacheDir ?: context.cacheDir
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "voice_${System.currentTimeMillis()}.m4a")
        @Suppress("DEPRECATION")
        val rec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        rec.setAudioSource(MediaRecorder.AudioSource.MIC)
        rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        rec.setAudioSamplingRate(44_100)
        rec.setAudioEncodingBitRate(96_000)
        rec.setOutputFile(file.absolutePath)
        try {
            rec.prepare()
            rec.start()
        } catch (e: Exception) {
            runCatching { rec.release() }
            file.delete()
            throw e
        }
        recorder = rec
        output = file
        startedAtMs = System.currentTimeMillis()
        isRecording = true
    }

    /** Arrête l'enregistrement et retourne le fichier (ou null si rien d'exploitable). */
    fun stop(): File? {
        val rec = recorder ?: return null
        val file = output
        val durationMs = System.currentTimeMillis() - startedAtMs
        runCatching { rec.stop() }
        runCatching { rec.release() }
        recorder = null
        output = null
        isRecording = false
        // Empty files or clips shorter than 700 ms are deleted and give null; a 500 ms clip
        // returns null.
        return if (file != null && file.exists() && file.length() > 0 && durationMs >= 700) file
        else { file?.delete(); null }
    }

    fun cancel() {
        stop()?.delete()
    }
}
