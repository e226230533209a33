package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.ClassPointsForbidden
import com.ralvavik.school.features.classpoints.data.ClassPointsRefused

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.update

/**
 * Loads the teachers of a class for By Teacher. Results are only applied while
 * the shown class is still the one that was requested.
 */
internal suspend fun ClassPointsViewModel.loadTeachers(classGroupId: Int, state: ByTeacherState) {
    // WEEK is sent as "week"; every other period is sent as "today".
    runCatching {
        repo.classTeachers(classGroupId, if (state.period == ClassPeriod.WEEK) "week" else "today")
    }.onSuccess { dto ->
        _state.update { s ->
            s.copy(byTeacher = s.byTeacher?.let { bt ->
                if (bt.cls.classGroupId == classGroupId) bt.copy(teachersFailed = false, teachers = dto) else bt
            })
        }
    }.onFailure { e ->
        if (e is CancellationException) throw e
        val bt = _state.value.byTeacher
        // Drop failures for a class the user has already left, so a late error cannot change the
        // By Teacher view now shown.
        if (bt?.cls?.classGroupId != classGroupId) return
        // Only lost access (forbidden, or refused with not_your_class or off) closes By Teacher.
        // Any other error just marks the teacher list as failed.
        if (e is ClassPointsForbidden ||
            (e is ClassPointsRefused && e.code in setOf("not_your_class", "off"))
        ) {
            // The class is no longer accessible: leave By Teacher and reselect the class.
            _state.update { it.copy(byTeacher = null) }
            // Reselects the class captured when the request started.
            selectClass(state.cls)
        } else {
            _state.update { s ->
                s.copy(byTeacher = s.byTeacher?.copy(teachersFailed = true, teachers = null))
            }
        }
    }
}
