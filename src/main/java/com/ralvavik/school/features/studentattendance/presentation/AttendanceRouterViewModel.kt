/*
 * Turns the session's current user into an AttendanceMode that the router observes.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class AttendanceRouterViewModel @Inject constructor(
    session: SessionManager,
) : ViewModel() {
    /**
     * Eager sharing starts mapping when the view model is created, and Loading is only the value
     * before the first user arrives.
     */
    val mode: StateFlow<AttendanceMode> = session.user
        .map { u ->
            when {
                u == null -> AttendanceMode.NoUser
                // A case-insensitive substring match, so "student" and "Student" both count; any
                // other non-null type, such as "Admin", becomes Teacher.
                u.userTypeName.contains("Student", ignoreCase = true) -> AttendanceMode.Student
                else -> AttendanceMode.Teacher
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AttendanceMode.Loading)
}
