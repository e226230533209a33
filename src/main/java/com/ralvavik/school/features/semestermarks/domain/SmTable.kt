/*
 * Describes one semester-marks table for a class group, subject and term, with its columns,
 * student rows, totals, edit permission and lock state.
 */
package com.ralvavik.school.features.semestermarks.domain

/**
 * Only texts and lock have defaults, so callers may omit them; every other field, including the
 * nullable totalLabel, must be passed.
 */
data class SmTable(
    val classGroupId: Int,
    val subjectId: Int,
    val term: Int,
    val hasMarks: Boolean,
    val canEdit: Boolean,
    val terms: List<SmTerm>,
    val columns: List<SmColumn>,
    val totalMax: Int,
    val totalLabel: String?,
    val students: List<SmStudentRow>,
    /** Free-text values per column; empty by default. */
    val texts: Map<String, Map<Int, String?>> = emptyMap(),
    val lock: SmLock = SmLock(),
)
