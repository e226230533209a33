/*
 * Holds the state of a teacher's session list screen and derives the visible sessions and the
 * sorted subject and class choices from it.
 */
package com.ralvavik.school.features.teachersession.presentation

import com.ralvavik.school.features.teachersession.domain.model.TeacherClassSession

data class SessionsUiState(
    val loading: Boolean = true,
    val sessions: List<TeacherClassSession> = emptyList(),
    val search: String = "",
    val selectedSubject: String? = null,
    val selectedClass: String? = null,
    val showFilters: Boolean = false,
    val errorCode: String? = null,
    val employeeId: Int = 0,
    val schoolId: Int = 1
) {
    /**
     * All active criteria must match, so a session is kept only if it passes the search and both
     * selected filters.
     */
    val filtered: List<TeacherClassSession>
        get() {
            var base = sessions
            // A query that is blank after trimming skips the text search; otherwise names match
            // regardless of case.
            val q = search.trim().lowercase()
            if (q.isNotEmpty()) {
                base = base.filter {
                    (it.subjectName ?: "").lowercase().contains(q) ||
                    (it.className ?: "").lowercase().contains(q) ||
                    (it.groupName ?: "").lowercase().contains(q) ||
                    it.date.toString().contains(q)
                }
            }
            // Subject and class filters need exact, case-sensitive equality, and a blank selection
            // acts as no filter.
            selectedSubject?.let { s -> if (s.isNotBlank()) base = base.filter { it.subjectName == s } }
            selectedClass?.let { cls -> if (cls.isNotBlank()) base = base.filter { it.className == cls } }
            return base
        }

    /**
     * Null and blank names are dropped and duplicates merged, so each choice appears once in
     * sorted order.
     */
    val subjects: List<String>
        get() = sessions.mapNotNull { it.subjectName }.filter { it.isNotBlank() }.distinct().sorted()

    val classes: List<String>
        get() = sessions.mapNotNull { it.className }.filter { it.isNotBlank() }.distinct().sorted()
}
