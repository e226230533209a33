/*
 * Holds the screen's state and recomputes its derived views on every read, with no caching.
 * filtered narrows all by query, grouped splits filtered into class and group sections, and
 * classCount counts those sections.
 */
package com.ralvavik.school.features.mentorstudents.presentation

import com.ralvavik.school.features.mentorstudents.domain.model.MentorStudent

data class MentorStudentsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val all: List<MentorStudent> = emptyList(),
    val query: String = "",
    val teacherName: String = ""
) {
    val total: Int get() = all.size

    val filtered: List<MentorStudent>
        get() {
            // A blank query returns every row, and otherwise a row matches when its name, code,
            // class or group contains it.
            val q = query.trim().lowercase()
            if (q.isEmpty()) return all
            return all.filter { s ->
                s.student.lowercase().contains(q) ||
                    s.externalCode.lowercase().contains(q) ||
                    s.className.lowercase().contains(q) ||
                    s.groupName.lowercase().contains(q)
            }
        }

    val grouped: List<Pair<String, List<MentorStudent>>>
        get() {
            val m = linkedMapOf<String, MutableList<MentorStudent>>()
            for (s in filtered) {
                // For example, class 5A with group B gives the key 5A - B, 5A with a blank group
                // gives 5A, and a blank class gives Unassigned.
                val key = buildString {
                    append(s.className.ifBlank { "Unassigned" })
                    if (s.groupName.isNotBlank()) {
                        append(" - ")
                        append(s.groupName)
                    }
                }
                m.getOrPut(key) { mutableListOf() }.add(s)
            }
            // Sections are sorted by key and the students in each are sorted by name.
            return m.toSortedMap().map { (k, v) -> k to v.sortedBy { it.student } }
        }

    val classCount: Int get() = grouped.size

}
