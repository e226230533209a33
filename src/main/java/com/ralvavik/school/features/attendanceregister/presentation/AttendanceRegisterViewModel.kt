package com.ralvavik.school.features.attendanceregister.presentation

import com.ralvavik.school.features.attendanceregister.data.remote.dto.ClassGroupLiteDto

// ═══ Classification + small helpers ══════════════════════════════════════════════

/** Single source of truth for a cell's classification. */
fun classifyMark(
    present: Boolean?,
    excuseType: String?,
    excuseLessons: Int?,
    lesson: Int,
    excuseLessonList: String? = null,
): Char {
    // Codes are trimmed and upper-cased, so " r " is treated as R.
    val ex = excuseType.orEmpty().trim().uppercase()
    // Exit permission (Autorisation de sortie): when an explicit lesson list is given,
    // those lessons are R; otherwise the lessons after the first [excuseLessons] are R.
    if (ex == "R" && present != true) {
        val lessons = excuseLessonList.orEmpty()
            .split(',')
            .mapNotNull { it.trim().toIntOrNull() }
        // Unparseable list entries are dropped. Without a list, excuseLessons=2 makes lessons 3
        // onward R. A null count makes nothing R.
        val inSortie = if (lessons.isNotEmpty()) lesson in lessons
        else excuseLessons != null && lesson > excuseLessons
        if (inSortie) return 'R'
    }
    // An R cell outside its exit lessons falls through here and becomes P, A or '·', never M.
    return when {
        present == null -> '·'
        present -> 'P'
        ex.isNotEmpty() && ex != "N" && ex != "R" -> 'M' // any other non-empty excuse → ملغي
        else -> 'A' // غ: real absence, or unjustified (N)
    }
}

fun ClassGroupLiteDto.label(): String {
    val raw = groupName?.trim().orEmpty()
    val cls = className?.trim().orEmpty()
    return when {
        raw.isEmpty() -> cls
        // An empty className matches every raw, so raw is returned unchanged.
        raw.startsWith(cls) -> raw
        else -> "$cls$raw"
    }
}
