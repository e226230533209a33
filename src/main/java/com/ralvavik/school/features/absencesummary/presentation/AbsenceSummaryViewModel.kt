/*
 * Loads absence summaries for the signed-in user and shapes them into a department, class and
 * student tree for the screen. A load first publishes cached rows for the current filters, then
 * asks the repository and publishes the fresh result, or else its cached fallback or an error
 * code. Search and sort changes only rebuild the tree from rows already in memory, while a filter
 * change starts a new load. The expanded-node key sets are never cleared by a rebuild, so open
 * nodes stay open when the same keys come back.
 */
package com.ralvavik.school.features.absencesummary.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.absencesummary.data.repository.AbsenceSummaryRepository
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "AbsenceSummaryVM"

class AbsenceSummaryViewModel @Inject constructor(
    private val repo: AbsenceSummaryRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _state = MutableStateFlow(AbsenceSummaryUiState())
    val state: StateFlow<AbsenceSummaryUiState> = _state.asStateFlow()

    /**
     * Loading starts at construction, so observers first see the default state with loading true.
     */
    init { load() }

    fun refresh() = load()
    /**
     * Search and sort only reshape rows already held in state, so neither calls the repository.
     */
    fun setSearch(q: String) { _state.value = rebuildTree(_state.value.copy(search = q)) }
    fun setSort(s: AbsSort)  { _state.value = rebuildTree(_state.value.copy(sort = s)) }

    /**
     * Filters are stored before load because load reads them from state; in the other order the
     * old filters would be loaded.
     */
    fun applyFilters(f: AbsenceFilters) {
        _state.value = _state.value.copy(filters = f)
        load()
    }

    fun toggleDept(key: String) { _state.value = _state.value.copy(expandedDepts = toggle(_state.value.expandedDepts, key)) }
    fun toggleGroup(key: String) { _state.value = _state.value.copy(expandedGroups = toggle(_state.value.expandedGroups, key)) }
    fun toggleStudent(id: Int) { _state.value = _state.value.copy(expandedStudents = toggle(_state.value.expandedStudents, id)) }
    /**
     * Adds the value if absent and removes it if present, e.g. {"3-7"} toggled with "3-7" gives an
     * empty set.
     */
    private fun <T> toggle(set: Set<T>, v: T): Set<T> = if (v in set) set - v else set + v

    // Filtres chargés en mémoire. null = rien encore. Le cache survit aux changements
    // de recherche/tri (setSearch/setSort ne le touchent pas) ; hors-ligne on republie
    // le cache gardé pour ces mêmes filtres plutôt que de vider l'écran.
    private var loadedFilters: AbsenceFilters? = null

    /**
     * Holds the latest load job; each new load cancels the one stored here before replacing it.
     */
    private var loadJob: Job? = null

    private fun load() = viewModelScope.launch {
        // Without a user the run stops with NoUser and loading off, before any cache or network
        // access.
        val me = session.user.first() ?: run {
            _state.value = _state.value.copy(loading = false, errorCode = AbsErrorCode.NoUser); return@launch
        }

        // Filters are read once so the cache step and the repository call in this run use the same
        // values.
        val filters = _state.value.filters

        // CACHE FIRST : affichage instantané (déjà en mémoire ou en cache).
        if (_state.value.all.isEmpty() || loadedFilters != filters) {
            // Read only when nothing is shown or the rows belong to other filters; the pair holds
            // the bundle and its update time.
            val cached = repo.getCached(me.id, filters.startDate, filters.endDate, filters.onlyActive)
            // A cached bundle with an empty summary counts as no cache.
            if (cached != null && cached.first.summary.isNotEmpty()) {
                loadedFilters = filters
                _state.value = rebuildTree(_state.value.copy(
                    all = cached.first.summary, excuses = cached.first.excusesByStudent,
                    errorCode = null, fromCache = true, updatedAt = cached.second
                ))
            } else if (loadedFilters != filters) {
                // Jamais chargé pour ces filtres et rien en cache : état vierge (pas l'arbre
                // d'un autre filtre).
                _state.value = _state.value.copy(
                    all = emptyList(), excuses = emptyMap(),
                    tree = emptyList(), fromCache = false, updatedAt = null
                )
            }
            // même filtre déjà chargé et rien en cache : on garde l'affichage.
        }

        // The loading flag goes on after the cache step, so cached rows can stay visible during
        // the refresh.
        _state.value = _state.value.copy(loading = true, errorCode = null)
        // Jamais de rethrow : on republie le cache gardé pour les filtres ACTUELS
        // plutôt qu'une erreur sèche.
        val r = repo.loadCacheFirst(me.id, filters.startDate, filters.endDate, filters.onlyActive)
        val loadedB = r.bundle
        // Fresh rows from the repository: fromCache is cleared and updatedAt reset to null.
        if (r.error == null && loadedB != null) {
            loadedFilters = filters
            _state.value = rebuildTree(_state.value.copy(loading = false,
                all = loadedB.summary, excuses = loadedB.excusesByStudent,
                errorCode = null, fromCache = false, updatedAt = null))
        } else if (r.fromCache && loadedB != null) {
            // A failed request that still returned a cached bundle shows those rows with their
            // update time and no error code.
            loadedFilters = filters
            Log.w("AbsenceSummaryVM", "load: offline, showing cache (${r.error?.message})")
            _state.value = rebuildTree(_state.value.copy(loading = false,
                all = loadedB.summary, excuses = loadedB.excusesByStudent,
                errorCode = null, fromCache = true, updatedAt = r.updatedAt))
        } else {
            // Rows already on screen stay; only the error changes, with IOException mapped to
            // NoInternet and any other error, or a null one without a bundle, mapped to Server.
            val err = r.error
            if (err is IOException) {
                _state.value = _state.value.copy(loading = false, errorCode = AbsErrorCode.NoInternet)
            } else {
                Log.w("AbsenceSummaryVM", "load failed: ${err?.message}")
                _state.value = _state.value.copy(loading = false, errorCode = AbsErrorCode.Server)
            }
        }
    }.also { loadJob?.cancel(); loadJob = it }

    /**
     * Search is trimmed and matched case-insensitively against name, class group and department,
     * e.g. " 3b " matches a class group "3B".
     */
    private fun rebuildTree(s: AbsenceSummaryUiState): AbsenceSummaryUiState {
        val q = s.search.trim()
        val flat = if (q.isBlank()) s.all else s.all.filter {
            it.fullName.contains(q, ignoreCase = true) ||
            it.classGroup.contains(q, ignoreCase = true) ||
            it.department.contains(q, ignoreCase = true)
        }
        // Computed from all rows rather than the search result, so department labels keep one
        // format while typing.
        val multi = s.all.map { it.schoolId }.distinct().size > 1

        // Dept avec école (multi) ou classe → sub(Classe)
        val grouped = flat
            .groupBy { "${it.schoolId}-${it.departmentId}" }
            .mapValues { (_, l) -> l.groupBy { it.classGroupId } }

        // Keys join school and department ids, so one department id in two schools forms two
        // nodes; the school name is appended only when rows span several schools.
        val deptNameByKey = flat.associate { x ->
            val k = "${x.schoolId}-${x.departmentId}"
            k to (if (multi && x.schoolName.isNotBlank()) "${x.department.ifBlank { "—" }} · ${x.schoolName}" else (x.department.ifBlank { "—" }))
        }
        // Group keys extend the department key with the class group id, the same key used for
        // AbsGroupNode.key and toggleGroup.
        val groupNameByKey = flat.associate { x -> "${x.schoolId}-${x.departmentId}-${x.classGroupId}" to x.classGroup.ifBlank { "—" } }

        // Day totals are summed bottom-up from students to groups to departments; groups sort by
        // name and departments by absent days, highest first.
        val tree = grouped.map { (deptKey, byGroup) ->
            val cls = byGroup.map { (gid, rows) ->
                val withExcuses = rows.map { st -> AbsStudent(st, s.excuses[st.studentId].orEmpty()) }
                val students = sortStudents(withExcuses, s.sort)
                AbsGroupNode(
                    key = "$deptKey-$gid",
                    classGroupId = gid,
                    name = groupNameByKey["$deptKey-$gid"] ?: "—",
                    students = students,
                    absentDays = students.sumOf { it.s.totalAbsentDays },
                    excuseDays = students.sumOf { it.s.totalExcuseDays }
                )
            }.sortedBy { it.name }

            AbsDeptNode(
                key = deptKey,
                name = deptNameByKey[deptKey] ?: "—",
                groups = cls,
                studentCount = cls.sumOf { it.students.size },
                absentDays = cls.sumOf { it.absentDays },
                excuseDays = cls.sumOf { it.excuseDays }
            )
        }.sortedByDescending { it.absentDays }

        // stats sur la liste filtrée
        val studentCount = flat.map { it.studentId }.distinct().size
        // Totals cover the search-filtered rows; students are counted by distinct id, so one
        // student on two rows counts once while both rows' days are added.
        val totalAbsentDays = flat.sumOf { it.totalAbsentDays }
        val totalExcuseDays = flat.sumOf { it.totalExcuseDays }

        return s.copy(
            tree = tree,
            totalStudents = studentCount,
            totalAbsentDays = totalAbsentDays,
            totalExcuseDays = totalExcuseDays,
            deptCount = grouped.size,
            multiSchool = multi
        )
    }

    /**
     * AbsentDesc orders by absent classes; all three sorts are stable, so ties keep the input
     * order.
     */
    private fun sortStudents(list: List<AbsStudent>, sort: AbsSort): List<AbsStudent> = when (sort) {
        AbsSort.AbsentDesc   -> list.sortedByDescending { it.s.totalAbsentClasses }
        AbsSort.ExcusesDesc  -> list.sortedByDescending { it.s.totalExcuseDays }
        AbsSort.NameAsc      -> list.sortedBy { it.s.fullName }
    }
}
