package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject

/** Where to go when leaving the screen. */
internal sealed interface LeaveAction {
    /** Switch to the given class. */
    data class SwitchClass(val item: TeacherClassSubject) : LeaveAction

    /** Go back. */
    data object Back : LeaveAction
}
