/*
 * Loads the school's absences for a date range from the repository, keeps the raw rows in one
 * state flow, and builds collapsible groups from them by class or by date. Range changes go
 * through setRange, which orders the bounds and calls refresh. Filter, query and grouping changes
 * only call rebuild on the rows already loaded. refresh stores the rows before calling rebuild,
 * since rebuild reads them from the state. PDF export uses the same range, grouping and filter,
 * and its result stays in the state until consumeExport clears it.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.studentexcuse.data.remote.dto.ClassAbsenceDto
import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository
import com.ralvavik.school.network.toUserMessage
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Ausencias del colegio agrupadas por clase y/o por fecha (nunca por row plano). */
class ClassAbsencesViewModel @Inject constructor(
    private val repo: StudentExcuseRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ClassAbsencesUiState())
    val state: StateFlow<ClassAbsencesUiState> = _state.asStateFlow()

    /**
     * Holds the running load so a new refresh cancels it first; otherwise a slower, older response
     * could overwrite the rows for a newer range.
     */
    private var loadJob: Job? = null

    init { refresh() }

    fun refresh(): Job {
        loadJob?.cancel()
        return viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            try {
                val d = _state.value
                val rows = repo.classAbsences(d.fromDate, d.toDate)
                // Counted over all loaded rows, before the kind filter and the query are applied.
                val classesCount = rows.map { it.classGroupId }.distinct().size
                _state.value = _state.value.copy(loading = false, rows = rows, classCount = classesCount)
                rebuild()
            } catch (e: CancellationException) {
                // Rethrown so that a load cancelled by a newer refresh ends quietly instead of
                // showing an error.
                throw e
            } catch (e: Exception) {
                _state.value = _state.value.copy(loading = false, error = e.toUserMessage())
            }
        }.also { loadJob = it }
    }

    fun setRange(from: String, to: String) {
        // The ISO strings made by LocalDate.toString compare in date order, so a reversed pair is
        // swapped and fromDate never comes after toDate.
        val (a, b) = if (to < from) to to from else from to to
        _state.value = _state.value.copy(fromDate = a, toDate = b)
        refresh()
    }

    fun rangeToday() = LocalDate.now().let { setRange(it.toString(), it.toString()) }

    /**
     * Weeks start on Saturday: on a Wednesday the range goes back four days, and on a Saturday it
     * holds only today.
     */
    fun rangeWeek() = LocalDate.now().let {
        setRange(it.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)).toString(), it.toString())
    }

    fun rangeMonth() = LocalDate.now().let {
        setRange(it.withDayOfMonth(1).toString(), it.toString())
    }

    fun exportPdf(preview: Boolean): Job =
        viewModelScope.launch {
            // A call made while an export is running does nothing.
            if (_state.value.exporting) return@launch
            // This snapshot fixes the range, grouping and filter at the start, so changes made
            // during the request do not alter the PDF requested.
            val d = _state.value
            _state.value = d.copy(exporting = true, exportError = null)
            try {
                val f = repo.classAbsencesPdf(
                    d.fromDate, d.toDate,
                    if (d.groupBy == AbsenceGroupBy.Date) "date" else "class",
                    if (d.filter == AbsenceKindFilter.All) null else d.filter.name,
                )
                // Only one of previewFile and pdfFile is set. Both stay set until consumeExport
                // clears them.
                _state.value = _state.value.copy(
                    exporting = false,
                    previewFile = if (preview) f else null,
                    pdfFile = if (preview) null else f,
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(exporting = false, exportError = e.toUserMessage())
            }
        }

    /** Limpia tras consumir la composición (snackbar/preview/share). */
    fun consumeExport() {
        _state.value = _state.value.copy(previewFile = null, pdfFile = null, exportError = null)
    }

    fun setFilter(f: AbsenceKindFilter) { _state.value = _state.value.copy(filter = f); rebuild() }
    /**
     * Group keys start with c or d depending on the grouping, so the expanded keys are cleared
     * whenever the grouping changes.
     */
    fun setGroupBy(g: AbsenceGroupBy) { _state.value = _state.value.copy(groupBy = g, open = emptySet()); rebuild() }
    fun setQuery(q: String) { _state.value = _state.value.copy(query = q); rebuild() }
    /**
     * open holds the keys of expanded groups and students; a key is added if absent and removed if
     * present.
     */
    fun toggle(key: String) {
        val s = _state.value.open
        _state.value = _state.value.copy(open = if (key in s) s - key else s + key)
    }

    private fun rebuild() {
        val d = _state.value
        val q = d.query.trim().lowercase()
        // A row's kind passes when it equals the filter's enum constant name, ignoring case.
        val filtered = d.rows.filter { r ->
            val kindOk = d.filter == AbsenceKindFilter.All ||
                r.kind.equals(d.filter.name, ignoreCase = true)
            // Spaces are removed from both the class label and the query, so a query of "3 a"
            // matches the label "3A".
            val searchOk = q.isEmpty() ||
                (r.studentName ?: "").lowercase().contains(q) ||
                (r.externalCode ?: "").lowercase().contains(q) ||
                (r.classLabel ?: "").lowercase().replace(" ", "").contains(q.replace(" ", ""))
            kindOk && searchOk
        }
        // Class groups are sorted by title. Date groups are sorted by key, and since every key
        // shares the d prefix, the newest date comes first.
        val groups = when (d.groupBy) {
            // Por clase: todas las fechas de cada estudiante juntas.
            AbsenceGroupBy.Class -> filtered.groupBy { it.classGroupId }.map { (cid, list) ->
                AbsGroup("c$cid", list.first().classLabel ?: "", buildStudents(list, "c$cid"))
            }.sortedBy { it.title }
            // Por fecha: todos los estudiantes de esa fecha juntos.
            AbsenceGroupBy.Date -> filtered.groupBy { it.date }.map { (date, list) ->
                AbsGroup("d$date", date, buildStudents(list, "d$date").sortedBy { it.classLabel + it.name })
            }.sortedByDescending { it.key }
        }
        // Only groups are replaced here; rows stay as loaded, so filters can be changed and undone
        // without a new load.
        _state.value = d.copy(groups = groups)
    }

    /** Agrupa por estudiante y, dentro, las ausencias por fecha (las más recientes primero). */
    private fun buildStudents(list: List<ClassAbsenceDto>, prefix: String): List<AbsStudent> =
        list.groupBy { it.studentId }.map { (sid, items) ->
            AbsStudent(
                key = "$prefix-$sid",
                studentId = sid,
                name = items.first().studentName ?: "—",
                code = items.first().externalCode,
                classLabel = items.first().classLabel ?: "",
                days = items.sortedWith(compareByDescending<ClassAbsenceDto> { it.date }.thenBy { it.kind }),
            )
        }.sortedBy { it.name }
}
