/*
 * Pairs each rating code from 0 to 4, the range updateRating and applyToAll clamp to, with a
 * display glyph.
 */
package com.ralvavik.school.features.weeklyreport.presentation

enum class EvalSymbol(val code: Int, val glyph: String) {
    NONE(0, "—"),
    EXCELLENT(1, "✔"),
    GOOD(2, "👍"),
    NEEDS_WORK(3, "⚠"),
    POOR(4, "✖");

    companion object {
        /** Falls back to [NONE] for unknown codes. */
        fun fromCode(code: Int): EvalSymbol = entries.firstOrNull { it.code == code } ?: NONE
    }
}
