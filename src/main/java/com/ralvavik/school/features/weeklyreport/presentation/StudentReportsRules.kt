/*
 * Turns the server's marks and notes payloads into the data the weekly report screen shows.
 * subjectMarksFor finds a row's subject entry, then miniMarks builds that subject's per-semester
 * table, using heldOf to split held semesters from shown ones. Note text passes through
 * cleanNoteLine, and its tone comes from noteTone, whether it arrives as raw strings (noteLinesOf)
 * or as server lines (serverNoteLines). jsonLines and parseServerTime parse loosely typed fields,
 * returning null instead of throwing. The top-level values are read-only, so no state is shared
 * between calls.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.data.remote.MyMarksDto
import com.ralvavik.school.features.weeklyreport.data.remote.MySemesterDto
import com.ralvavik.school.features.weeklyreport.data.remote.MySubjectMarksDto
import com.ralvavik.school.features.weeklyreport.domain.model.StudentWeeklyReportRow
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Locale.ROOT keeps this numeric pattern from changing with the device's default locale, so it
 * always prints two-digit day and month, then a four-digit year.
 */
val DayMonthYear: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ROOT)

/** Keywords (English, Kurdish, Arabic) that map a subject name to its kind. */
private val SubjectWordKinds: List<Pair<SubjectKind, List<String>>> = listOf(
    SubjectKind.MORAL to listOf("moral", "ethic", "value", "\u0626\u06d5\u062e\u0644\u0627\u0642", "\u0627\u062e\u0644\u0627\u0642", "\u0623\u062e\u0644\u0627\u0642"),
    SubjectKind.MATH to listOf("math", "algebra", "geometr", "\u0628\u06cc\u0631\u06a9\u0627\u0631\u06cc", "\u0628\u064a\u0631\u0643\u0627\u0631\u064a", "\u0645\u0627\u062a\u0645\u0627\u062a\u06cc\u06a9", "\u0631\u064a\u0627\u0636\u064a\u0627\u062a", "\u0627\u0644\u0631\u064a\u0627\u0636\u064a\u0627\u062a", "\u062d\u0633\u0627\u0628"),
    SubjectKind.BIOLOGY to listOf("biolog", "\u0628\u0627\u06cc\u06c6\u0644\u06c6\u0698\u06cc", "\u0628\u0627\u06cc\u0648\u0644\u0648\u062c\u06cc", "\u0632\u06cc\u0646\u062f\u06d5\u0632\u0627\u0646\u06cc", "\u0623\u062d\u064a\u0627\u0621", "\u0627\u062d\u064a\u0627\u0621"),
    SubjectKind.SCIENCE to listOf("scien", "physic", "chemi", "\u0632\u0627\u0646\u0633\u062a", "\u0641\u06cc\u0632\u06cc\u0627", "\u0641\u064a\u0632\u064a\u0627\u0621", "\u06a9\u06cc\u0645\u06cc\u0627", "\u0643\u064a\u0645\u064a\u0627\u0621", "\u0639\u0644\u0648\u0645"),
    SubjectKind.COMPUTER to listOf("comput", "ict", "informat", "\u06a9\u06c6\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631", "\u06a9\u0648\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631", "\u0643\u0645\u0628\u064a\u0648\u062a\u0631", "\u062d\u0627\u0633\u0648\u0628", "\u062d\u0627\u0633\u0628"),
    SubjectKind.MUSIC to listOf("music", "\u0645\u0648\u0632\u06cc\u06a9", "\u0645\u06c6\u0633\u06cc\u0642\u0627", "\u0645\u0648\u0633\u06cc\u0642\u0627", "\u0645\u0648\u0633\u064a\u0642\u0649"),
    SubjectKind.ART to listOf("art", "arts", "draw", "paint", "\u0647\u0648\u0646\u06d5\u0631", "\u0648\u06ce\u0646\u06d5\u06a9\u06ce\u0634\u0627\u0646", "\u0631\u0633\u0645", "\u0641\u0646\u064a\u0629", "\u0627\u0644\u062a\u0631\u0628\u064a\u0629 \u0627\u0644\u0641\u0646\u064a\u0629"),
    SubjectKind.SPORT to listOf("sport", "pe", "physical", "gym", "\u0648\u06d5\u0631\u0632\u0634", "\u0631\u064a\u0627\u0636\u0629", "\u0628\u062f\u0646\u064a\u0629"),
    SubjectKind.RELIGION to listOf("relig", "quran", "koran", "islam", "\u0626\u0627\u06cc\u06cc\u0646", "\u0642\u0648\u0631\u0626\u0627\u0646", "\u0626\u06cc\u0633\u0644\u0627\u0645", "\u0642\u0631\u0622\u0646", "\u0627\u0633\u0644\u0627\u0645\u064a\u0629", "\u0625\u0633\u0644\u0627\u0645\u064a\u0629", "\u062f\u064a\u0646\u064a\u0629", "\u0627\u0644\u062f\u064a\u0646"),
    SubjectKind.SOCIAL to listOf("histor", "geograph", "social", "civic", "\u0645\u06ce\u0698\u0648\u0648", "\u062c\u0648\u06af\u0631\u0627\u0641\u06cc", "\u06a9\u06c6\u0645\u06d5\u0644\u0646\u0627\u0633\u06cc", "\u06a9\u06c6\u0645\u06d5\u06b5\u0646\u0627\u0633\u06cc", "\u06a9\u06c6\u0645\u06d5\u0644\u0627\u06cc\u06d5\u062a\u06cc", "\u062a\u0627\u0631\u064a\u062e", "\u062c\u063a\u0631\u0627\u0641\u064a\u0627", "\u0627\u062c\u062a\u0645\u0627\u0639\u064a\u0627\u062a", "\u0627\u062c\u062a\u0645\u0627\u0639\u064a\u0629"),
    SubjectKind.READING to listOf("read", "story", "stori", "\u062e\u0648\u0627\u0646\u062f\u0646", "\u062e\u0648\u06ce\u0646\u062f\u0646", "\u0686\u06cc\u0631\u06c6\u06a9", "\u0642\u0631\u0627\u0621\u0629", "\u0642\u0635\u0629", "\u0642\u0635\u0635"),
    SubjectKind.ACTIVITY to listOf("activit", "play", "toy", "\u0686\u0627\u0644\u0627\u06a9\u06cc", "\u06cc\u0627\u0631\u06cc", "\u0646\u0634\u0627\u0637", "\u0644\u0639\u0628"),
    SubjectKind.LANGUAGE to listOf("english", "kurd", "arab", "french", "turk", "language", "grammar", "spelling", "\u06a9\u0648\u0631\u062f\u06cc", "\u0643\u0648\u0631\u062f\u064a", "\u06a9\u0648\u0631\u0645\u0627\u0646\u062c\u06cc", "\u0639\u06d5\u0631\u06d5\u0628\u06cc", "\u0639\u06d5\u0631\u06d5\u0628\u0649", "\u0639\u0631\u0628\u064a", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "\u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc", "\u0626\u0646\u06af\u0644\u06cc\u0632\u06cc", "\u0625\u0646\u062c\u0644\u064a\u0632\u064a", "\u0627\u0646\u062c\u0644\u064a\u0632\u064a", "\u0627\u0644\u0625\u0646\u062c\u0644\u064a\u0632\u064a\u0629", "\u0627\u0646\u0643\u0644\u064a\u0632\u064a", "\u0641\u06d5\u0631\u06d5\u0646\u0633\u06cc", "\u0641\u0631\u0646\u0633\u064a", "\u062a\u0648\u0631\u06a9\u06cc", "\u062a\u0631\u0643\u064a", "\u0632\u0645\u0627\u0646", "\u0644\u063a\u0629"),
)

/** Short subject keywords. */
private val ShortSubjectWords: Set<String> = setOf("art", "arts", "pe", "ict")

/** Characters to strip from note-line starts (RTL/LTR marks, spaces, tabs). */
private val LineMarks = charArrayOf('\u200F', '\u200E', ' ', '\t')

/** Strips direction marks, spaces and a leading bullet from a note line. */
fun cleanNoteLine(raw: String): String {
    // trimStart removes only the listed marks and spaces, but trimEnd removes any trailing
    // whitespace.
    var s = raw.trimStart(*LineMarks).trimEnd()
    if (s.startsWith("•")) {
        s = s.removePrefix("•").trimStart(*LineMarks)
    }
    return s
}

/** The semester as held (with its reason) if the student's or the semester's entry is hidden, else null. */
fun heldOf(my: MyMarksDto, s: MySemesterDto, subject: MySubjectMarksDto?): HeldSemester? {
    // The student's own entry for this semester number is checked before the semester-wide flag.
    val semester = s.semester
    val student = subject?.semesters?.firstOrNull { it.semester == semester }
    if (student != null && student.hidden) {
        // A blank reason counts as none. The student's text wins, and the semester's text is the
        // fallback.
        val reason = student.hiddenText?.takeIf { it.isNotBlank() }
            ?: s.hiddenText?.takeIf { it.isNotBlank() }
        return HeldSemester(semester, s.label, reason)
    }
    // A semester hidden for everyone is held even when the student's entry is not hidden or is
    // missing.
    if (s.hidden) {
        return HeldSemester(semester, s.label, s.hiddenText?.takeIf { it.isNotBlank() })
    }
    // Null means the semester is shown as a normal row.
    return null
}

/** Reads a JSON array, a JSON-encoded array string or a multi-line string as lines; null on failure. */
fun JsonElement?.jsonLines(): List<String?>? = try {
    when {
        // Both a Kotlin null and a JSON null give null.
        this == null || this is JsonNull -> null
        // JsonNull is itself a JsonPrimitive, so it is excluded to avoid the text "null".
        // Non-primitive elements also become null entries, which keeps each index in its original
        // position.
        this is JsonArray -> map { (it as? JsonPrimitive)?.takeUnless { p -> p is JsonNull }?.content }
        this is JsonPrimitive -> {
            // A string starting with "[" is parsed as JSON and read again, so "[\"a\",\"b\"]"
            // gives [a, b]. Any other text is split on line breaks, so "a\nb" gives the same
            // result.
            val raw = content.trim()
            if (raw.isEmpty()) null
            else if (raw.startsWith("[")) Json.parseToJsonElement(raw).jsonLines()
            else raw.lines()
        }
        else -> null
    }
} catch (_: Throwable) {
    // A malformed bracketed string throws while parsing, and that throw ends here as null.
    null
}

/** The seven behaviour marks of a row, in column order. */
fun StudentWeeklyReportRow.marksList(): List<Int> = listOf(
    participation,
    homeworkCompletion,
    behaviorInClass,
    speaking,
    writing,
    reading,
    listening,
)

/** Builds the per-semester marks table of a subject; held semesters are listed apart. */
fun miniMarks(my: MyMarksDto, subject: MySubjectMarksDto?, columnLabels: List<String>): MiniMarks {
    // A marksView of "total", in any case and with surrounding spaces, hides every column. A null
    // marksView compares as false.
    val totalOnly = my.marksView?.trim().equals("total", ignoreCase = true)
    val columns = if (totalOnly) {
        emptyList()
    } else {
        // A label comes from the caller's list by index, then from the server label, then "". With
        // three columns and two caller labels, the third column uses the server label.
        my.columns.mapIndexed { i, column ->
            MiniMarksColumn(columnLabels.getOrNull(i) ?: column.label ?: "", column.max)
        }
    }
    val totalLabel = my.totalLabel ?: ""
    // held and rows partition the semesters in their original order, because both filter on the
    // same heldOf result.
    val held = my.semesters.mapNotNull { heldOf(my, it, subject) }
    val rows = my.semesters.filter { heldOf(my, it, subject) == null }.map { sem ->
        val student = subject?.semesters?.firstOrNull { it.semester == sem.semester }
        val marks = if (totalOnly) {
            emptyList()
        } else {
            // Each column yields one entry, null when the student has no mark for it, so the marks
            // stay aligned with the columns list.
            my.columns.map { column ->
                student?.marks?.firstOrNull { it.column == column.column }?.mark?.toMark()
            }
        }
        MiniMarksRow(sem.label ?: "", marks, student?.total?.toMark(), sem.semester)
    }
    return MiniMarks(columns, totalLabel, my.totalMax, rows, held)
}

/** Splits notes into clean lines; tones come from the JSON kinds list when it doesn't outnumber the lines. */
fun noteLinesOf(kindsJson: String?, notes: List<String?>): List<NoteLine> {
    // One note may hold several lines. Each line is cleaned, and lines left empty are dropped
    // before tones are paired with them.
    val lines = notes.filterNotNull()
        .flatMap { it.lines() }
        .map { cleanNoteLine(it) }
        .filter { it.isNotEmpty() }
    // Invalid JSON, a non-array value or a non-primitive element throws, and the result falls back
    // to an empty list, so every tone is neutral.
    val kinds = runCatching {
        val array = Json.parseToJsonElement(kindsJson?.takeIf { it.isNotBlank() } ?: "[]") as JsonArray
        array.map { (it as JsonPrimitive).content }
    }.getOrDefault(emptyList())
    // With 3 kinds and 5 lines, the first 3 lines get tones and the last 2 are neutral. With 4
    // kinds and 2 lines, both lines are neutral.
    val useTones = kinds.isNotEmpty() && kinds.size <= lines.size
    return lines.mapIndexed { i, text ->
        NoteLine(text, if (useTones && i < kinds.size) noteTone(kinds[i]) else NoteTone.NEUTRAL)
    }
}

/** Tone of a server note kind key. */
fun noteTone(kind: String?): NoteTone {
    if (kind == null) return NoteTone.NEUTRAL
    // "_good." is checked first, so a key containing both markers counts as GOOD. A key with
    // neither marker is NEUTRAL.
    if (kind.contains("_good.")) return NoteTone.GOOD
    if (kind.contains("_bad.")) return NoteTone.IMPROVE
    return NoteTone.NEUTRAL
}

/** Parses an offset timestamp into local time, falling back to a plain local date-time. */
fun parseServerTime(raw: String?): LocalDateTime? {
    // Null or blank input gives null before any parsing.
    val s = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return runCatching {
        // An offset time moves to the same instant in the device zone. For example, T10:00+03:00
        // reads as 07:00 on a device set to UTC. If that parse fails, the first 19 characters
        // (date, "T", hours, minutes, seconds) are parsed as a local time, which drops any
        // fraction.
        OffsetDateTime.parse(s).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
    }.getOrNull() ?: runCatching { LocalDateTime.parse(s.take(19)) }.getOrNull()
}

/** Server note lines with their tones; null when nothing is left after cleaning. */
fun serverNoteLines(lines: List<String>?, kinds: List<String?>?): List<NoteLine>? {
    // A null list and an empty list both give null.
    if (lines.isNullOrEmpty()) return null
    // The kind is looked up by the raw line's index before empty lines are dropped, so tones stay
    // matched to the server's positions. A missing kind gives NEUTRAL.
    val result = lines.mapIndexedNotNull { i, raw ->
        cleanNoteLine(raw).takeIf { it.isNotEmpty() }?.let { NoteLine(it, noteTone(kinds?.getOrNull(i))) }
    }
    // If every line cleans to empty, the result is null rather than an empty list.
    return result.takeIf { it.isNotEmpty() }
}

/** Finds the subject's marks by id, then by trimmed name ignoring case. */
fun subjectMarksFor(row: StudentWeeklyReportRow, my: MyMarksDto): MySubjectMarksDto? {
    val subjectId = row.subjectId
    // A matching id returns at once. An id with no match falls through to the name lookup.
    if (subjectId != null) {
        my.subjects.firstOrNull { it.subjectId == subjectId }?.let { return it }
    }
    // Without a usable name there is nothing to match, so the result is null.
    val name = row.subjectName?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // Both names are trimmed and compared ignoring case, and the first match wins when names
    // repeat.
    return my.subjects.firstOrNull { it.subjectName?.trim().equals(name, ignoreCase = true) }
}
