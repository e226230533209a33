/*
 * Maps the session's current user to a WrMode for the weekly report router, recomputing each time
 * the session's user flow emits.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class WeeklyReportRouterViewModel @Inject constructor(
    session: SessionManager,
) : ViewModel() {
    /**
     * Eager sharing starts collecting when the view model is created, so Loading lasts only until
     * the first user value arrives.
     */
    val mode: StateFlow<WrMode> = session.user
        .map { user: User? ->
            when {
                user == null -> WrMode.NoUser
                // This check runs before the id check, so a type name containing Student in any
                // case wins even with type id 1 or 2.
                user.userTypeName.contains("Student", ignoreCase = true) -> WrMode.Student
                // User types 1 and 2 get the manager view; everyone else the teacher view.
                user.userTypeId == 1 || user.userTypeId == 2 -> WrMode.Manager
                else -> WrMode.Teacher
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, WrMode.Loading)
}
