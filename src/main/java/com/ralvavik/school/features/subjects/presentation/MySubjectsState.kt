/*
 * Holds screen state for the subjects list: the loading flag, error text, summary counts, subject
 * cards and current view mode.
 */
package com.ralvavik.school.features.subjects.presentation

data class MySubjectsState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val totalSubjects: Int = 0,
    val totalClasses: Int = 0,
    val totalSessions: Int = 0,
    val subjects: List<SubjectCard> = emptyList(),
    val viewMode: ViewMode = ViewMode.AllSubjects,
)
