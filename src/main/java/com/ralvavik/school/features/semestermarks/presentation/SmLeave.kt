package com.ralvavik.school.features.semestermarks.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject

/** A leave held back while the unsaved-changes prompt asks. */
sealed interface SmLeave {
    /** Switch to another term. */
    data class Term(val term: Int) : SmLeave

    /** A lesson to switch to. */
    data class Pick(val item: TeacherClassSubject) : SmLeave

    /** Leave the screen. */
    data object Back : SmLeave

    /** Back to the lesson list. */
    data object List : SmLeave
}
