/*
 * Runs the student picker's search against the repository using the picker's query, department,
 * class group and unassigned-only filters. It marks the picker as searching while the call is
 * pending, then stores either the results or a user-facing error in state.
 */
package com.ralvavik.school.features.busassignment.presentation

import android.util.Log
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

/** (Re)run the picker search: assignable students for the current filters. */
private suspend fun BusAssignmentViewModel.searchPicker(immediate: Boolean) {
    if (!immediate) delay(300) // light debounce while admin types
    // The filters are read once, after the delay, so edits made while the request is running only
    // take effect on the next search.
    val value = _state.value
    val picker = value.picker
    if (!picker.open) return
    edit { it.copy(picker = it.picker.copy(searching = true, error = null)) }
    try {
        val results = repo.assignable(
            value.schoolId,
            picker.query,
            picker.departmentId,
            picker.classGroupId,
            picker.onlyUnassigned,
        )
        edit { it.copy(picker = it.picker.copy(searching = false, results = results)) }
    } catch (ce: CancellationException) {
        throw ce // cancellation must propagate
    } catch (e: Exception) {
        Log.w("BusAssignmentVM", "picker search failed: ${e.message}")
        edit {
            it.copy(
                picker = it.picker.copy(
                    searching = false,
                    error = e.toUserMessage(),
                )
            )
        }
    }
}
