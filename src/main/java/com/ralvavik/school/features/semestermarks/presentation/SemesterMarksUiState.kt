package com.ralvavik.school.features.semestermarks.presentation

import com.ralvavik.school.features.semestermarks.domain.SmLock
import com.ralvavik.school.features.semestermarks.domain.SmTable
import com.ralvavik.school.features.semestermarks.domain.SmTerm
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import okhttp3.logging.smChangedRows
import okhttp3.logging.smProblems

/**
 * State of the semester marks screen. [table] is null until a table is loaded;
 * [confirmLeave] non-null asks before leaving with unsaved changes. [texts] holds
 * the edited cell texts and [serverErrors] the messages from a rejected save.
 * [counts] holds counts per key; [rangeMax] the upper bound of the mark range.
 */
data class SemesterMarksUiState(
    val classes: List<TeacherClassSubject>,
    val classesLoading: Boolean,
    val classesFailed: Boolean,
    val selected: TeacherClassSubject?,
    /** The chosen term, or null. */
    val term: Int?,
    val table: SmTable?,
    val loading: Boolean,
    val failed: Boolean,
    val noMarks: Boolean,
    val texts: Map<String, String>,
    val serverErrors: Map<String, String>,
    val saving: Boolean,
    val rangeMax: Int?,
    val saveError: String?,
    val savedText: String?,
    /** Position to scroll into view, if any. */
    val scrollTo: Int?,
    val scrollTick: Int,
    val confirmLeave: SmLeave?,
    val leaveTick: Int,
    val classTexts: Map<String, String>,
    val counts: Map<String, Int>,
    val classTerms: List<SmTerm>,
) {
    /**
     * The terms offered for switching: the loaded table's terms when a lesson is
     * chosen and they are not empty, else [classTerms] when not empty, else
     * terms 1 and 2 without locks.
     */
    val switchTerms: List<SmTerm>
        get() = table?.terms?.takeIf { it.isNotEmpty() && selected != null } ?: classTerms
            .takeIf { it.isNotEmpty() }
            ?: listOf(
                SmTerm(null, 1, false),
                SmTerm(null, 2, false),
            )

    /** True when the table has changed rows or input problems. */
    val unsaved: Boolean
        get() = table?.let { it.smChangedRows(texts).isNotEmpty() || it.smProblems(texts).isNotEmpty() } == true

    /** The lock for a term — from the loaded table when it is for that term, else from [switchTerms]. */
    fun lockOf(term: Int?): SmLock? =
        if (table != null && selected != null && table.term == term) table.lock
        else switchTerms.find { it.term == term }?.lock

    /**
     * The text for name, looked up first in the loaded table's texts and only then in classTexts.
     * The fallback happens only when the table has no entry at all. A blank entry in the table
     * does not fall back; the blank check runs after the lookup, so it gives null instead. Null
     * also comes back when neither map has the name or the found text is blank, so callers never
     * receive an empty or whitespace-only word.
     */
    fun word(name: String): String? =
        (table?.texts?.get(name) ?: classTexts[name])?.takeIf { it.isNotBlank() }
}
