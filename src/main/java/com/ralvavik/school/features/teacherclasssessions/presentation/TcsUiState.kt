/*
 * UI state for the session list: holds loaded sessions and search text, and derives filtered and
 * date-grouped views on every read.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession
import java.time.LocalDate
import java.time.LocalTime

data class TcsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val all: List<TeacherClassSession> = emptyList(),
    val query: String = "",
    val me: Int = 0,
    val fromCache: Boolean = false,
    val updatedAt: Long? = null,
) {
    val filtered: List<TeacherClassSession> get() {
        // Trimming and lowercasing make matching case-insensitive, e.g. "  Math " matches subject
        // "Mathematics".
        val q = query.trim().lowercase()
        // A blank query keeps every session; otherwise any non-null text field containing it
        // matches, and null fields are skipped.
        return all.filter { s ->
            if (q.isEmpty()) true else listOfNotNull(
                s.teacherName, s.subjectName, s.className, s.groupName, s.note,
            ).any { it.lowercase().contains(q) }
        }
    }

    // Newest dates first; within a day, by start time with missing times last
    val grouped: List<Pair<LocalDate, List<TeacherClassSession>>> get() =
        filtered.groupBy { it.date }.toSortedMap(compareByDescending<LocalDate> { it })
            .map { (d, list) -> d to list.sortedWith(compareBy(nullsLast(naturalOrder<LocalTime>())) { it.startTime }) }
}
