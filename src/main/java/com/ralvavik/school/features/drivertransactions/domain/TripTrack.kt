package com.ralvavik.school.features.drivertransactions.domain

import java.time.LocalTime
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

object TripTrack {
    /**
     * Splits the minutes [from, to] into [cols] columns; each cell is how many tracks have a
     * segment covering the middle of that column. Empty when the range is empty.
     */
    fun chart(tracks: List<Track>, from: Int, to: Int, cols: Int = 36): List<Int> {
        if (to <= from) return emptyList()
        // For from 480, to 540 and 36 columns, step is about 1.67, so column 0 samples minute
        // 480.83.
        val step = (to - from).toDouble() / cols
        return (0 until cols).map { c ->
            val t = (c + 0.5) * step + from
            tracks.count { track ->
                track.segments.any { span ->
                    t >= track.windowStart + span.from &&
                        t <= track.windowStart + maxOf(span.to, span.from + 1)
                }
            }
        }
    }

    /**
     * Seconds are dropped, so 07:30:59 gives 450.
     */
    fun minOfDay(time: LocalTime): Int = time.hour * 60 + time.minute

    fun of(value: String?): ServerGps? = when (value?.trim()?.lowercase()) {
        "missed" -> ServerGps.Missed
        "ok" -> ServerGps.Ok
        "off" -> ServerGps.Off
        "late" -> ServerGps.Late
        "waiting" -> ServerGps.Waiting
        else -> null
    }

    /** Renders the sound's tones as 16-bit mono PCM samples. */
    fun pcm(sound: DriverSound, rate: Int = 22050): ShortArray {
        // Sized with the same rounding as each note's n, so the writes below stay inside the
        // array.
        val total = sound.tones.sumOf { (it.sec * rate).roundToInt() }
        val out = ShortArray(total)
        var pos = 0
        for (tone in sound.tones) {
            val n = (tone.sec * rate).roundToInt()
            // Rests keep the zeros from allocation, but pos still moves past them.
            if (tone.hz > 0) {
                for (i in 0 until n) {
                    val t = i / rate.toDouble()
                    val phase = tone.hz * t
                    val v = wave(sound.wave, phase)
                    // Short exponential fade-in, then exponential decay over the rest of the note.
                    val env = when {
                        // Rises from 0.0001 at t = 0 to 1.0 at 20 ms, then decays back to 0.0001
                        // by the end of the note.
                        t < 0.02 -> 10000.0.pow(t / 0.02) * 0.0001
                        // Keeps the decay's divisor (tone.sec - 0.02) above zero.
                        tone.sec <= 0.02 -> 1.0
                        else -> 0.0001.pow(((t - 0.02) / (tone.sec - 0.02)).coerceIn(0.0, 1.0))
                    }
                    // Scaled by 0.6 for headroom and clamped to ±32767.
                    out[pos + i] = (v * env * 0.6 * 32767).roundToInt().coerceIn(-32767, 32767).toShort()
                }
            }
            pos += n
        }
        return out
    }

    private fun wave(w: Wave, phase: Double): Double = when (w) {
        Wave.Sine -> sin(phase * (2 * PI))
        Wave.Square -> if (phase - floor(phase) < 0.5) 1.0 else -1.0
        // Centred ramp: phase 0 gives 0, just under 0.5 gives nearly 1, 0.5 gives -1.
        Wave.Saw -> (phase - floor(phase + 0.5)) * 2
    }

    /** Parses "HH:mm" from a time or date-time string; null when it can't be read. */
    fun time(value: String?): LocalTime? {
        val text = value?.trim() ?: return null
        // Text after 'T' is kept, or all of it when there is no 'T'; take(5) drops seconds, so
        // 07:45:30 reads as 07:45.
        return runCatching { LocalTime.parse(text.substringAfter('T').take(5)) }.getOrNull()
    }
}
