/*
 * Drives the timetable screen by holding one immutable UI state in a StateFlow and replacing it
 * through copy-on-update from coroutines in the view model scope. On creation it reads the session
 * user; non-staff users get their own week, while staff first try their own week quietly, then
 * load departments and a teacher or class list from which one entry is selected. Each selection
 * turns into a WeekKey and a week load that shows a cached copy before the network result. Two job
 * handles cancel superseded list and week loads, and currentKey remembers the last requested week
 * so refresh can repeat it.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.timetable.data.TimetableRepository
import com.ralvavik.school.features.timetable.data.WeekKey
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TimetableViewModel @Inject constructor(
    private val repo: TimetableRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Every change goes through copy inside update, so concurrent coroutines never write a partly
     * built state; the UI only sees the read-only view below.
     */
    internal val _state = MutableStateFlow(TimetableUiState())
    val state: StateFlow<TimetableUiState> = _state.asStateFlow()

    /**
     * Set once start finds a session; both loaders return early while it is null.
     */
    private var user: User? = null
    /** Week currently shown, reloaded by [refresh]. */
    private var currentKey: WeekKey? = null
    /**
     * Cancelled and replaced on each mode or department change, so a slower, older list fetch
     * cannot overwrite the newer list.
     */
    private var listJob: Job? = null
    /**
     * Cancelled before every new week load, so only the week of the latest selection reaches the
     * state.
     */
    private var weekJob: Job? = null

    init { start() }

    /**
     * Also re-run by refresh when no week key is known and the user is not staff, which reads the
     * session again.
     */
    private fun start() = viewModelScope.launch {
        val u = session.currentUser()
        if (u == null) {
            _state.update { it.copy(loading = false, error = "No user session. Please login again.") }
            return@launch
        }
        user = u
        // Staff (user types 1 and 2) browse any class or teacher timetable;
        // everyone else sees their own week.
        val staff = u.userTypeId == 1 || u.userTypeId == 2
        _state.update { it.copy(isStaff = staff) }
        when {
            // Parents are checked before the staff flag and load their own week with no fallback,
            // like other non-staff users.
            isParent(u) -> loadWeek(WeekKey.My, null)
            !staff -> loadWeek(WeekKey.My)
            else -> startStaff(u)
        }
    }

    // ---------------------- staff path ----------------------

    private suspend fun startStaff(u: User) {
        // Quiet so a missing personal timetable shows no error before the list path continues; on
        // such a failure currentKey is reset to null.
        loadWeekNow(WeekKey.My, fallback = null, quietError = true)
        // Prime the default selection from the user's own week and department.
        val own = _state.value.week?.takeIf { it.lessonCount > 0 && currentKey == WeekKey.My }
        val depts =
            (repo.departments(u.id, u.schoolId) as? ApiResult.Success)?.data ?: emptyList()
        _state.update { it.copy(departments = depts) }

        val ownMode = own?.let { w ->
            if (w.kind.equals("class", ignoreCase = true)) TimetableMode.CLASS
            else TimetableMode.TEACHER
        }
        // Department choice for the own week goes by name match first, then the user's department
        // if it is in the list, then the first department; any step can yield null when the list
        // is empty.
        if (own != null && ownMode != null) {
            // Own timetable exists -> default to that mode and department.
            val ownDeptId = own.departmentName.takeIf { !it.isNullOrBlank() }
                ?.let { n -> depts.firstOrNull { it.departmentName.equals(n, true) }?.departmentId }
                ?: u.departmentId?.takeIf { dph -> depts.any { it.departmentId == dph } }
                ?: depts.firstOrNull()?.departmentId
            _state.update { it.copy(mode = ownMode, departmentId = ownDeptId, selectedId = own.id) }
            // selectedId already points at the own timetable, so the list keeps that selection
            // instead of loading another week.
            loadItems(autoPickFirst = false)
        } else {
            // No personal timetable -> browse a teacher's timetable by default.
            _state.update {
                it.copy(mode = TimetableMode.TEACHER, departmentId = depts.firstOrNull()?.departmentId)
            }
            loadItems(autoPickFirst = true)
        }
    }

    /** Toggle the full week grid view. */
    fun toggleGrid() = _state.update { it.copy(grid = !it.grid) }

    /** Save the week currently on screen as a PDF. [preview] is handed to the UI with the file. */
    fun pdf(preview: Boolean = true) {
        val week = _state.value.week ?: return
        // Only one export runs at a time; a second call while busy is dropped.
        if (_state.value.pdfBusy) return
        _state.update { it.copy(pdfBusy = true, pdfError = null, pdfBusyKind = "one") }
        viewModelScope.launch {
            // A blank or missing title falls back to "week" for the file name, while the stored
            // pdfTitle stays the raw, possibly empty title.
            runCatching { repo.weekPdf(week.kind, week.id, week.title.orEmpty().ifBlank { "week" }) }
                .onSuccess { f ->
                    _state.update {
                        it.copy(pdfBusy = false, pdfFile = f, pdfTitle = week.title.orEmpty(), pdfPreview = preview, pdfBusyKind = null)
                    }
                }
                .onFailure { e ->
                    _state.update { it.copy(pdfBusy = false, pdfError = e.message ?: "PDF failed", pdfBusyKind = null) }
                }
        }
    }

    /**
     * Save all class or teacher timetables of the selected department as one
     * combined PDF.
     */
    fun pdfAll(preview: Boolean = true) {
        val s = _state.value
        val dept = s.departmentId ?: return
        if (s.pdfBusy) return
        val classMode = s.mode == TimetableMode.CLASS
        _state.update { it.copy(pdfBusy = true, pdfError = null, pdfBusyKind = "all") }
        viewModelScope.launch {
            // The department id, mode and department list are taken from the snapshot read at call
            // time, so a change made during the export does not alter its file or title.
            runCatching { repo.allPdf(dept, classMode) }
                .onSuccess { f ->
                    val deptName = s.departments.firstOrNull { it.departmentId == dept }?.departmentName.orEmpty()
                    _state.update {
                        it.copy(pdfBusy = false, pdfFile = f, pdfTitle = deptName, pdfPreview = preview, pdfBusyKind = null)
                    }
                }
                .onFailure { e ->
                    _state.update { it.copy(pdfBusy = false, pdfError = e.message ?: "PDF failed", pdfBusyKind = null) }
                }
        }
    }

    /**
     * The file stays in state until the UI clears it, so a fresh collector of the StateFlow would
     * receive the same file again until this runs.
     */
    fun consumePdf() = _state.update { it.copy(pdfFile = null) }

    fun consumePdfError() = _state.update { it.copy(pdfError = null) }

    fun setMode(m: TimetableMode) {
        // Re-picking the current mode is a no-op, so the list and selection are not reset.
        if (m == _state.value.mode) return
        _state.update { it.copy(mode = m, items = emptyList(), selectedId = null) }
        listJob?.cancel()
        listJob = viewModelScope.launch { loadItems(autoPickFirst = true) }
    }

    fun setDepartment(id: Int?) {
        if (id == _state.value.departmentId) return
        _state.update { it.copy(departmentId = id, items = emptyList(), selectedId = null) }
        listJob?.cancel()
        listJob = viewModelScope.launch { loadItems(autoPickFirst = true) }
    }

    /**
     * The week key is built from the mode in state at this moment, so the same id means a teacher
     * or a class group depending on the mode.
     */
    fun select(id: Int) {
        _state.update { it.copy(selectedId = id) }
        loadWeek(keyFor(_state.value.mode, id))
    }

    /** Prev / next teacher or class in the selector (wraps around). */
    fun step(delta: Int) {
        val s = _state.value
        if (s.items.isEmpty()) return
        val i = s.items.indexOfFirst { it.id == s.selectedId }
        // Kotlin's % keeps the sign of the dividend, hence the extra add and modulo; with 5 items,
        // index 0 and delta -1 give ((-1 % 5) + 5) % 5 = 4, the last item. If nothing is selected,
        // index -1 jumps to item 0.
        val n = if (i >= 0) ((i + delta) % s.items.size + s.items.size) % s.items.size else 0
        select(s.items[n].id)
    }

    /** Pull-to-refresh / retry: reload the last view. */
    fun refresh() {
        val key = currentKey
        // A null key means no week is on screen, for example after an empty or failed list, so
        // staff reload the list instead of a week.
        if (key == null) {
            if (_state.value.isStaff && user != null) {
                _state.update { it.copy(refreshing = true) }
                listJob?.cancel()
                listJob = viewModelScope.launch {
                    // Departments are fetched again only if the earlier fetch left them empty; an
                    // already chosen department is kept.
                    if (_state.value.departments.isEmpty()) {
                        val u = user!!
                        val depts = (repo.departments(u.id, u.schoolId) as? ApiResult.Success)?.data
                            ?: emptyList()
                        _state.update { s ->
                            s.copy(departments = depts, departmentId = s.departmentId ?: depts.firstOrNull()?.departmentId)
                        }
                    }
                    loadItems(autoPickFirst = true)
                }
            } else {
                start()
            }
        } else {
            loadWeek(key)
        }
    }

    // ---------------------- loading ----------------------

    private suspend fun loadItems(autoPickFirst: Boolean) {
        val u = user ?: return
        // Mode and department are read once here; a later change cancels this job through listJob
        // and starts a new load.
        val s = _state.value
        _state.update { it.copy(itemsLoading = true) }
        val items = when (s.mode) {
            TimetableMode.TEACHER ->
                (repo.teachers(u.id, u.schoolId, s.departmentId) as? ApiResult.Success)?.data
                    ?.map {
                        PickItem(
                            id = it.employeeId,
                            name = it.name?.trim().orEmpty().ifBlank { "#${it.employeeId}" },
                            lessons = it.lessons,
                        )
                    }
            TimetableMode.CLASS ->
                (repo.classes(u.id, u.schoolId, s.departmentId) as? ApiResult.Success)?.data
                    ?.map {
                        PickItem(
                            id = it.classGroupId,
                            name = it.name?.trim().orEmpty().ifBlank { "#${it.classGroupId}" },
                            lessons = it.lessons,
                        )
                    }
        }
        _state.update { it.copy(itemsLoading = false, items = items ?: emptyList()) }
        val selectedId = _state.value.selectedId
        // With autoPickFirst false, the current selection stays if the list contains it or nothing
        // came back; otherwise the first item is selected.
        val keepSelection = !autoPickFirst && (items.isNullOrEmpty() || items.any { it.id == selectedId })
        if (keepSelection) return
        val first = items?.firstOrNull()
        if (first != null) {
            select(first.id)
        } else {
            weekJob?.cancel()
            // Clearing the key sends a later refresh down the list-reload path. An error is shown
            // only when the fetch failed (null); an empty list shows no error.
            currentKey = null
            _state.update {
                it.copy(
                    loading = false, refreshing = false, week = null,
                    error = if (items == null) "Could not load the list. Pull to retry." else null,
                )
            }
        }
    }

    private fun loadWeek(k: WeekKey, fallback: WeekKey? = null) {
        weekJob?.cancel()
        weekJob = viewModelScope.launch { loadWeekNow(k, fallback, quietError = false) }
    }

    /**
     * Load a week: show the cached copy first, then replace it with the fresh
     * one -- or, when the fetch failed, keep what is on screen. Switching to
     * another stream clears the previous week. [fallback] is tried when the
     * primary load fails and nothing was cached.
     */
    private suspend fun loadWeekNow(
        k: WeekKey,
        fallback: WeekKey?,
        quietError: Boolean,
    ) {
        val u = user ?: return
        // Tells whether the screen may keep its current week while loading; a different stream
        // with no cache clears the grid to a full loading state.
        val sameStream = currentKey == k
        currentKey = k

        val cached = repo.cachedWeek(u.id, k)
        _state.update {
            when {
                // The cached pair holds the week first and its cache time second; the grid shows
                // at once while refreshing stays true.
                cached != null -> it.copy(
                    loading = false, refreshing = true, week = cached.first, error = null,
                    fromCache = true, cachedAt = cached.second,
                )
                sameStream -> it.copy(refreshing = true, error = null)
                else -> it.copy(loading = true, refreshing = false, week = null, error = null, fromCache = false)
            }
        }

        var result = repo.week(u.id, k)
        // The fallback is tried only when the primary load failed and nothing was cached; on
        // success currentKey moves to the fallback, so refresh reloads that week.
        if (result is ApiResult.Error && fallback != null && cached == null) {
            val second = repo.week(u.id, fallback)
            if (second is ApiResult.Success) {
                currentKey = fallback
                result = second
            }
        }
        when (result) {
            is ApiResult.Success -> _state.update {
                it.copy(
                    loading = false, refreshing = false, week = result.data, error = null,
                    fromCache = false, cachedAt = null,
                )
            }
            is ApiResult.Error -> {
                val prev = _state.value
                // A cached or earlier week stays visible and is flagged fromCache instead of being
                // replaced by an error.
                if (prev.week != null) {
                    // Keep the stale (cached) grid on screen.
                    _state.update { it.copy(loading = false, refreshing = false, fromCache = true) }
                } else if (quietError) {
                    // Quiet load: no error message, the caller decides what comes next.
                    currentKey = null
                    // loading stays true so the screen keeps its spinner while startStaff goes on
                    // to the department and list loads.
                    _state.update { it.copy(loading = true, refreshing = false, error = null) }
                } else {
                    _state.update {
                        it.copy(loading = false, refreshing = false, error = result.message)
                    }
                }
            }
            else -> _state.update { it.copy(loading = false, refreshing = false) }
        }
    }

    // ---------------------- helpers ----------------------

    private fun keyFor(m: TimetableMode, id: Int): WeekKey =
        if (m == TimetableMode.TEACHER) WeekKey.Teacher(id) else WeekKey.ClassGroup(id)

    private fun isStudent(u: User) =
        u.userTypeId == 4 || u.userTypeName.contains("Student", ignoreCase = true)

    private fun isParent(u: User) =
        u.userTypeId == 5 || u.userTypeName.contains("Parent", ignoreCase = true)
}
