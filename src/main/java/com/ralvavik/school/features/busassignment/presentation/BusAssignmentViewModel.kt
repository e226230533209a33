/*
 * Keeps the bus-assignment screen in one StateFlow, and every write to it goes through edit, which
 * runs a copy block and then derive. Startup reads the signed-in user, shows the cached schools
 * and overview at once, then calls load for fresh data. The overview, the roster and the picker
 * search each have their own job, and each new run cancels the one before, so only the latest
 * request writes results. Every assignment change goes through act, which sets busy, records a
 * one-off event, then reloads the open roster and the overview. The screen calls consumeEvent
 * after showing an event so it is not shown twice.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.busassignment.data.repository.BusAssignmentRepository
import com.ralvavik.school.features.busassignment.domain.model.AssignableStudent
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Bus assignment: the buses (drivers) of a school with how many students ride each, one bus's
 * roster, and the picker that adds students to it (moving them off another bus when they had one).
 * Every state change goes through [derive].
 */
@HiltViewModel
class BusAssignmentViewModel @Inject constructor(
    internal val repo: BusAssignmentRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(BusAssignmentUiState())
    val state: StateFlow<BusAssignmentUiState> = _state.asStateFlow()

    /**
     * Set in init from the session user; load passes it to repo.schools.
     */
    private var userId = 0
    /**
     * Each job handle lets the next call cancel the earlier run, so a slow old response cannot
     * overwrite a newer one.
     */
    private var loadJob: Job? = null
    private var rosterJob: Job? = null
    private var pickJob: Job? = null

    init {
        viewModelScope.launch {
            // Without a user the view model stops here with an error and never calls load.
            val me = session.user.first() ?: run { edit { copy(loading = false, error = "Not signed in") }; return@launch }
            userId = me.id
            val schools = repo.cachedSchools(me.id) ?: emptyList()
            // Falls back to the user's own school id when the cached list is empty or lacks it.
            val sid = schools.firstOrNull { it.id == me.schoolId }?.id ?: me.schoolId
            val cached = repo.cachedOverview(sid)
            // The spinner shows only when there is no cached overview; fromCache and cachedAt let
            // the screen mark the data as stored.
            edit { copy(schools = schools, schoolId = sid, overview = cached?.value, fromCache = cached != null, cachedAt = cached?.savedAt, loading = cached == null) }
            load()
        }
    }

    /**
     * Because derive runs after every block, derived fields are recomputed from the new inputs on
     * each change.
     */
    private fun edit(block: BusAssignmentUiState.() -> BusAssignmentUiState) = _state.update { it.block().derive() }

    private fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Read before the requests start; selectSchool calls load again, which cancels this
            // run.
            val sid = _state.value.schoolId
            edit { copy(refreshing = true, error = null) }
            try {
                val schools = repo.schools(userId)
                val overview = repo.overview(sid)
                edit {
                    // An empty school list keeps the earlier one, and the cache flags are cleared
                    // because the data is now fresh.
                    copy(schools = schools.ifEmpty { this.schools }, overview = overview, loading = false, refreshing = false,
                        fromCache = false, cachedAt = null)
                }
            } catch (e: CancellationException) {
                // Rethrown so a run cancelled by a newer load ends without writing an error.
                throw e
            } catch (e: Exception) {
                // The error shows only when there is no overview at all; with cached or earlier
                // data, a failed refresh keeps what is shown.
                edit { copy(loading = false, refreshing = false, error = if (overview == null) e.toUserMessage() else null) }
            }
        }
    }

    fun refresh() {
        load()
        // The open bus's roster is reloaded too, not only the overview.
        _state.value.driverId?.let { loadRoster(it) }
    }

    fun selectSchool(id: Int) {
        if (id == _state.value.schoolId) return
        // Picking the same school returns early; a new school clears the open bus, its roster and
        // checks along with the old overview.
        edit { copy(schoolId = id, overview = null, driverId = null, roster = emptyList(), selected = emptySet(), loading = true) }
        load()
    }

    fun setDriverSearch(q: String) = edit { copy(driverSearch = q) }
    fun setSort(s: DriverSort) = edit { copy(sort = s) }
    fun toggleOnlyEmpty() = edit { copy(onlyEmpty = !onlyEmpty) }
    fun consumeEvent() = edit { copy(event = null) }

    // ── One bus's roster

    fun openDriver(id: Int) {
        // Cleared first so the previous bus's rows and checks never show under the new bus.
        edit { copy(driverId = id, roster = emptyList(), rosterSearch = "", selected = emptySet(), rosterError = null) }
        viewModelScope.launch {
            // Applied only if the user is still on this bus: opening bus 3 and then bus 5 drops
            // bus 3's late cache read.
            repo.cachedRoster(id)?.let { cached -> if (_state.value.driverId == id) edit { copy(roster = cached) } }
            loadRoster(id)
        }
    }

    private fun loadRoster(id: Int) {
        rosterJob?.cancel()
        rosterJob = viewModelScope.launch {
            edit { copy(rosterLoading = true, rosterError = null) }
            try {
                val rows = repo.roster(id)
                // The same check keeps rows of a bus that was closed or switched from replacing
                // the current roster.
                if (_state.value.driverId == id) edit { copy(roster = rows, rosterLoading = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                edit { copy(rosterLoading = false, rosterError = e.toUserMessage()) }
            }
        }
    }

    fun closeDriver() = edit { copy(driverId = null, roster = emptyList(), selected = emptySet(), picker = PickerState()) }
    fun setRosterSearch(q: String) = edit { copy(rosterSearch = q) }
    fun setGroup(g: RosterGroup) = edit { copy(group = g) }
    fun toggleChecked(studentId: Int) = edit { copy(selected = if (studentId in selected) selected - studentId else selected + studentId) }
    /**
     * Clears both the roster checks and the picker checks.
     */
    fun clearChecked() = edit { copy(selected = emptySet(), picker = picker.copy(checked = emptyMap())) }

    /** Takes the checked students off this bus. */
    fun unassignChecked() {
        val ids = _state.value.selected
        // Does nothing with no checks or while another action runs.
        if (ids.isEmpty() || _state.value.busy) return
        act { repo.unassign(ids).let { BaEvent.Removed(it) } }
    }

    /** Moves the given students of this bus to [driver]'s bus. */
    fun reassign(studentIds: Collection<Int>, driver: BusDriver) = act { repo.assign(driver.id, studentIds).let { BaEvent.Moved(it, driver.name) } }

    /**
     * Runs one assignment change and turns its result, or any failure except cancellation, into a
     * BaEvent for the screen.
     */
    private fun act(action: suspend () -> BaEvent) {
        viewModelScope.launch {
            edit { copy(busy = true) }
            val event = try { action() } catch (e: CancellationException) { throw e } catch (e: Exception) { BaEvent.Failed(e.toUserMessage()) }
            // Checks are always cleared; on failure the picker stays open with its choices for a
            // retry, otherwise it resets.
            edit { copy(busy = false, selected = emptySet(), event = event, picker = if (event is BaEvent.Failed) picker else PickerState()) }
            // The stored roster is dropped, then fetched again, and the overview reloads because
            // the rider counts per bus may have changed.
            _state.value.driverId?.let { repo.forgetRoster(it); loadRoster(it) }
            load()
        }
    }

    // ── Picker: students to add to the open bus

    fun openPicker() {
        // Each opening starts from a fresh PickerState.
        edit { copy(picker = PickerState(open = true)) }
        viewModelScope.launch {
            val sid = _state.value.schoolId
            val departments = repo.departments(sid)
            val classes = repo.classGroups(sid, departments.map { it.id }.toSet(), departments.associate { it.id to it.name })
            // Counts the classes of each department, e.g. two classes with departmentId 4 give
            // department 4 a classCount of 2.
            val counted = departments.map { d -> d.copy(classCount = classes.count { it.departmentId == d.id }) }
            edit { copy(picker = picker.copy(departments = counted, classGroups = classes)) }
        }
        // The first search starts at once, without waiting for the departments.
        search()
    }

    fun closePicker() = edit { copy(picker = PickerState()) }
    fun pickerQuery(q: String) { edit { copy(picker = picker.copy(query = q)) }; search() }
    /**
     * Changing department also resets the class filter, so a class of another department is not
     * kept.
     */
    fun pickerDepartment(id: Int?) { edit { copy(picker = picker.copy(departmentId = id, classGroupId = null)) }; search() }
    fun pickerClass(id: Int?) { edit { copy(picker = picker.copy(classGroupId = id)) }; search() }
    fun toggleOnlyUnassigned(on: Boolean) { edit { copy(picker = picker.copy(onlyUnassigned = on)) }; search() }
    fun pickerToggle(student: AssignableStudent) = edit {
        // checked maps student id to student; the same student toggles its entry off or on.
        copy(picker = picker.copy(checked = if (student.id in picker.checked) picker.checked - student.id else picker.checked + (student.id to student)))
    }

    private fun search() {
        pickJob?.cancel()
        pickJob = viewModelScope.launch {
            // The filters are taken from this snapshot, before the loading flag is set.
            val p = _state.value.picker
            edit { copy(picker = picker.copy(loading = true, error = null)) }
            try {
                val rows = repo.assignable(_state.value.schoolId, p.query, p.departmentId, p.classGroupId, p.onlyUnassigned)
                edit { copy(picker = picker.copy(loading = false, results = rows)) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                edit { copy(picker = picker.copy(loading = false, error = e.toUserMessage())) }
            }
        }
    }

    /** Puts the checked picker students on the open bus. */
    fun assignChecked() {
        // Nothing happens when no bus is open.
        val driver = _state.value.driver ?: return
        val ids = _state.value.picker.checked.keys
        if (ids.isEmpty()) return
        act { repo.assign(driver.id, ids).let { BaEvent.Assigned(it, driver.name) } }
    }

    /** Puts every student the picker lists (not already on this bus) on the open bus. */
    fun assignAllMatching() {
        val driver = _state.value.driver ?: return
        // Skips students already on this bus: results 1, 2 and 3 with 2 riding it assign only 1
        // and 3.
        val ids = _state.value.picker.results.filter { it.driverId != driver.id }.map { it.id }
        if (ids.isEmpty()) return
        act { repo.assign(driver.id, ids).let { BaEvent.Assigned(it, driver.name) } }
    }
}
