/*
 * A function object whose behaviour is fixed by the integer given at construction. Each call casts
 * its argument to the type that branch expects, so an item of another type throws
 * ClassCastException. Some branches return a key or value read from a register or bus-assignment
 * model. One branch returns a fade transition. The rest take a BusAssignmentUiState and return an
 * updated copy rather than changing the state passed in.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

import com.ralvavik.school.features.attendanceregister.data.remote.dto.ClassGroupLiteDto
import com.ralvavik.school.features.busassignment.domain.model.AssignableStudent
import com.ralvavik.school.features.busassignment.domain.model.BaClassGroup
import com.ralvavik.school.features.busassignment.domain.model.BaDepartment
import com.ralvavik.school.features.busassignment.domain.model.BaSchool
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentUiState
import com.ralvavik.school.features.busassignment.presentation.PickerState

// Key selectors and state reducers for the register and bus-assignment screens, picked by classId.
class RegisterMonthLambda(private val classId: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = when (classId) {
    0 -> (item as RegSession).id
    1 -> (item as ClassGroupLiteDto).orderIndex
    2 -> (item as ClassGroupLiteDto).className.orEmpty()
    3 -> (item as ClassGroupLiteDto).groupName.orEmpty()
    4 -> (item as BaClassGroup).departmentName.orEmpty()
    // Reads the digits before the first hyphen, so label "12-B" gives 12. A label with no hyphen
    // is parsed whole, and any non-numeric prefix gives Int.MAX_VALUE.
    5 -> (item as BaClassGroup).label.substringBefore('-').toIntOrNull()
        ?: Int.MAX_VALUE
    6 -> (item as BaClassGroup).label
    7 -> (item as BaDepartment).id
    8 -> (item as AssignableStudent).id
    // Both fades use their default specs and run together.
    9 -> (item as AnimatedContentTransitionScope<*>).run {
                fadeIn() togetherWith fadeOut()
            }
    10 -> (item as BaSchool).id
    11 -> (item as BusDriver).id
    12 -> (item as BusDriver).id
    // Empties only the picker's checked map; results and the other picker fields are kept.
    13 -> {
                val current = item as BusAssignmentUiState
                current.copy(picker = current.picker.copy(checked = emptyMap()))
            }
    14 -> {
                // Check every picker result that is not already on this driver.
                val current = item as BusAssignmentUiState
                val picker = current.picker
                val otherDriver = picker.results.filter { it.driverId != current.driverId }
                // Map plus keeps the existing checked entries and adds results by id. A duplicate
                // id takes the result's value. For example, checked holds id 3 and the results are
                // id 4 (this driver) and id 5 (another driver), so merged holds 3 and 5.
                val merged = picker.checked + otherDriver.associateBy { it.id }
                current.copy(picker = picker.copy(checked = merged))
            }
    15 -> {
                val current = item as BusAssignmentUiState
                current.copy(onlyEmpty = !current.onlyEmpty)
            }
    16 -> {
                val current = item as BusAssignmentUiState
                current.copy(selected = emptySet())
            }
    17 -> {
                val current = item as BusAssignmentUiState
                // Clears the driver together with every field that depends on it, so no roster or
                // selection from the old driver remains.
                current.copy(
                    driverId = null, showPicker = false, pendingDriver = null,
                    visibleRoster = emptyList(), selected = emptySet(),
                )
            }
    18 -> {
                val current = item as BusAssignmentUiState
                current.copy(picker = PickerState())
            }
    19 -> {
                val current = item as BusAssignmentUiState
                current.copy(focusedStudent = null)
            }
    20 -> {
                val current = item as BusAssignmentUiState
                // Set union adds the ids of all visible roster entries to the selection. An id
                // that is already selected is not duplicated.
                current.copy(selected = current.selected + current.visibleRoster.map { entry -> entry.id })
            }
    21 -> {
                val current = item as BusAssignmentUiState
                current.copy(picker = PickerState())
            }
    22 -> {
                val current = item as BusAssignmentUiState
                // Starting a load also drops any earlier error message.
                current.copy(loading = true, errorMessage = null)
            }
    23 -> {
                val current = item as BusAssignmentUiState
                current.copy(saving = true)
            }
    24 -> {
                val current = item as BusAssignmentUiState
                current.copy(saving = false)
            }
    25 -> {
                val current = item as BusAssignmentUiState
                current.copy(picker = current.picker.copy(showing = true))
            }
    26 -> {
                val current = item as BusAssignmentUiState
                current.copy(signedIn = false, errorMessage = "Not signed in")
            }
    27 -> {
                val current = item as BusAssignmentUiState
                current.copy(saving = true)
            }
    28 -> {
                val current = item as BusAssignmentUiState
                current.copy(saving = false)
            }
else -> {
                // Used for every classId outside 0..28, including negative ones. It returns a
                // Boolean telling whether the pair's first value is an empty CharSequence.
                val current = item as Pair<*, *>
                (current.first as CharSequence).isEmpty()
            }
}
}
