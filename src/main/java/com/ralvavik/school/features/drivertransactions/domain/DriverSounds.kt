/*
 * Holds a fixed list of presets and finds one by normalized key, so callers can pass raw text;
 * every key in the list is distinct, so the first match is the only match.
 */
package com.ralvavik.school.features.drivertransactions.domain

/** The driver sound presets - five tones synthesized from a wave + frequencies + note lengths. */
object DriverSounds {
    /**
     * TripTrack.pcm reads each Tone as a frequency and a length in seconds, and a frequency of 0
     * stays silent, which makes the gaps in hurry.
     */
    val ALL: List<DriverSound> = listOf(
        DriverSound("start", "🔔", 0xFF8B3DFF, 0xFFF0E6FF, "Start GPS", "Start your GPS now", Wave.Sine,
            listOf(Tone(660, 0.15), Tone(880, 0.15), Tone(1100, 0.30)), false),
        DriverSound("office", "📞", 0xFF0EA5A4, 0xFFDDF5F4, "Call office", "Please call the office", Wave.Sine,
            listOf(Tone(740, 0.35), Tone(554, 0.45)), false),
        DriverSound("hurry", "⏱️", 0xFFE08A00, 0xFFFFF2DC, "Hurry up", "You are late, please hurry", Wave.Square,
            listOf(Tone(440, 0.12), Tone(0, 0.06), Tone(440, 0.12), Tone(0, 0.06), Tone(440, 0.25)), false),
        DriverSound("alarm", "🚨", 0xFFE5383B, 0xFFFDE8E8, "Urgent", "Urgent, call the office now", Wave.Saw,
            listOf(Tone(980, 0.18), Tone(700, 0.18), Tone(980, 0.18), Tone(700, 0.18), Tone(980, 0.18), Tone(700, 0.18)), false),
        DriverSound("thanks", "✅", 0xFF12A150, 0xFFE3F6EA, "Thank you", "Thank you, all good", Wave.Sine,
            listOf(Tone(784, 0.25), Tone(523, 0.40)), true),
    )

    /**
     * The key is trimmed and lowercased first, so " Alarm " finds alarm; null, blank or unknown
     * keys give null.
     */
    fun of(key: String?): DriverSound? = key?.trim()?.lowercase()?.let { k -> ALL.firstOrNull { it.key == k } }
}
