@file:JvmName("ExcuseTypesKt")

package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/** Collapse a number set into a readable range string, wrapped in LTR
 *  isolates so "1-3" doesn't reverse to "3-1" inside RTL text.
 *  Runs of three or more become "a-b", runs of two stay "a, b". */
internal fun compactLessons(list: List<Int>): String {
    // Duplicates are dropped and sorted first, so [3, 1, 2, 2] gives "1-3".
    val s = list.distinct().sorted()
    val parts = mutableListOf<String>()
    var i = 0
    while (i < s.size) {
        var j = i
        // Extend j while the next number is exactly one more.
        while (j + 1 < s.size && s[j + 1] == s[j] + 1) j++
        parts += when {
            j > i + 1 -> "${s[i]}-${s[j]}"
            j == i + 1 -> "${s[i]}, ${s[j]}"
            else -> "${s[i]}"
        }
        i = j + 1
    }
    // An empty list yields only the two isolate marks.
    return "\u2066" + parts.joinToString(", ") + "\u2069"
}

/** Translate a type code to its localised label (e.g. "R" → "ر - Left with permission"). */
@Composable
internal fun excuseTypeLabel(code: String, lessons: Int? = null, rawNumbers: List<Int> = emptyList()): String {
    // Unmatched codes come back as given, without the trim.
    return when (code.trim().uppercase()) {
        ExcuseTypes.EXCUSED -> tr("excuse.type_m", "\u0645 - Excused")
        ExcuseTypes.ABSENT -> tr("excuse.type_n", "\u0646 - Absent")
        ExcuseTypes.LEFT -> {
            val base = tr("excuse.type_r", "\u0631 - Left with permission")
            // Lesson ranges win over the plain lesson count.
            val suffix = when {
                // A non-empty rawNumbers wins even when lessons is also set.
                rawNumbers.isNotEmpty() ->
                    "  \u00b7 ${tr("excuse.lessons_short", "Lessons")} ${compactLessons(rawNumbers)}"
                lessons != null && lessons > 0 -> "  ($lessons)"
                else -> ""
            }
            base + suffix
        }
        else -> code
    }
}

/**
 * Arabic-letter mark for a type code:
 *   M = م   N = ن   R = ر
 *
 * R is prefixed with the lesson count when it is positive.
 */
fun excuseTypeMark(
    code: String,
    lessons: Int? = null,
): String {
    return when (code.trim().uppercase()) {
        ExcuseTypes.EXCUSED -> "م"
        ExcuseTypes.ABSENT  -> "ن"
        // Null, zero or negative lessons give a bare "ر"; 3 gives "3ر".
        ExcuseTypes.LEFT    -> "${lessons?.takeIf { it > 0 }?.toString() ?: ""}ر" // "3ر" — count + Arabic ر
        else                -> code
    }
}
