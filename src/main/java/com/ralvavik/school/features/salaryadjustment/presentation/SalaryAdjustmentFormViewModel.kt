/*
 * Runs the salary adjustment form, keeping all screen data in one StateFlow snapshot and sending
 * one-off outcomes through a SharedFlow. On creation it fetches the signed-in user's employee list
 * once and sorts it by name. The visible list is rebuilt from the full list and the search text
 * whenever either changes. Selected ids are kept apart from the filter, so hiding an employee by
 * search does not unselect them. Saving checks the selection and the user, then builds one row per
 * selected employee with the same date, type, amount, hours and reason, and sends them all in one
 * bulk call.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.salaryadjustment.data.remote.dto.EmployeeDropdownDto
import com.ralvavik.school.features.salaryadjustment.data.remote.dto.SalaryAdjustmentInsertDto
import com.ralvavik.school.features.salaryadjustment.data.repository.SalaryAdjustmentRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "SalaryAdjFormVM"

/**
 * Drives the Add Adjustment form and its employees multi-select:
 *  - Search box filters the visible list.
 *  - "Select visible" adds only currently filtered ids to selection.
 *  - "Select all" / "Clear" act on the full list.
 *  - On save, calls the bulk insert once and reports how many rows were skipped.
 */
class SalaryAdjustmentFormViewModel @Inject constructor(
    private val repo: SalaryAdjustmentRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Every mutator reads the current value and writes back a copy, so each change replaces the
     * whole snapshot.
     */
    private val _state = MutableStateFlow(SalaryAdjustmentFormState())
    val state: StateFlow<SalaryAdjustmentFormState> = _state.asStateFlow()

    /**
     * With zero replay and a buffer of four, tryEmit does not block. Events sent while nothing is
     * collecting are not kept for later subscribers.
     */
    private val _events = MutableSharedFlow<FormEvent>(extraBufferCapacity = 4)
    val events: SharedFlow<FormEvent> = _events.asSharedFlow()

    init {
        // Starting the load here matches the default loadingEmployees = true in the state.
        loadEmployees()
    }

    /**
     * Returns the Job, so a caller can retry or wait. It clears errorCode but leaves any earlier
     * errorRaw in place.
     */
    fun loadEmployees() = viewModelScope.launch {
        _state.value = _state.value.copy(loadingEmployees = true, errorCode = null)
        // Takes the session user once with first(). Later sign-in changes do not restart the load.
        val account = session.user.first()
        if (account == null) {
            _state.value = _state.value.copy(loadingEmployees = false, errorCode = FormErrorCode.NoUser)
            return@launch
        }
        try {
            // Sorting ignores case, so "bob" comes before "Carl".
            val list = repo.employeeDropdown(account.id).sortedBy { it.fullName.lowercase() }
            // Applies the current search again, so text typed before the list arrived still
            // filters it.
            _state.value = _state.value.copy(
                loadingEmployees = false,
                employees = list,
                visible = applySearch(list, _state.value.search),
            )
        } catch (e: IOException) {
            Log.w("SalaryAdjFormVM", "loadEmployees io: ${e.message}")
            // The IOException catch must stay before the general Exception catch, or network
            // errors would be reported as Server errors.
            _state.value = _state.value.copy(loadingEmployees = false, errorCode = FormErrorCode.NoInternet, errorRaw = e.toUserMessage())
        } catch (e: Exception) {
            Log.w("SalaryAdjFormVM", "loadEmployees failed: ${e.message}")
            _state.value = _state.value.copy(loadingEmployees = false, errorCode = FormErrorCode.Server, errorRaw = e.toUserMessage())
        }
    }

    // ── Mutators ────────────────────────────────────────────────────────

    fun onSearch(q: String) {
        _state.value = _state.value.copy(
            search = q,
            visible = applySearch(_state.value.employees, q),
        )
    }

    fun toggle(id: Int) {
        val cur = _state.value.selectedIds
        // Flips membership. For example, {1,2} toggled with 2 becomes {1}, and toggled with 3
        // becomes {1,2,3}.
        val next = if (id in cur) cur - id else cur + id
        _state.value = _state.value.copy(selectedIds = next)
    }

    fun selectAll() {
        // Replaces the selection with every loaded id and ignores the current search.
        _state.value = _state.value.copy(
            selectedIds = _state.value.employees.map { it.employeeId }.toSet(),
        )
    }

    fun clearAll() {
        _state.value = _state.value.copy(selectedIds = emptySet())
    }

    fun selectVisible() {
        val ids = _state.value.visible.map { it.employeeId }.toSet()
        // Joins the visible ids to the existing selection, so picks hidden by the filter stay
        // selected.
        _state.value = _state.value.copy(selectedIds = _state.value.selectedIds + ids)
    }

    fun onDate(d: LocalDate)        { _state.value = _state.value.copy(date = d) }
    fun onType(t: AdjustmentType)    { _state.value = _state.value.copy(type = t) }
    fun onPaid(v: Boolean)           { _state.value = _state.value.copy(isPaid = v) }
    fun onAmount(s: String) {
        // Keeps only digits and dots, up to 12 characters: "1,234.5a" becomes "1234.5". Text like
        // "1.2.3" passes here and parses to null at save.
        val cleaned = s.filter { it.isDigit() || it == '.' }.take(12)
        _state.value = _state.value.copy(amount = cleaned)
    }
    fun onHours(s: String) {
        val cleaned = s.filter { it.isDigit() || it == '.' }.take(8)
        _state.value = _state.value.copy(hours = cleaned)
    }
    fun onReason(s: String) {
        // Caps the reason at 800 characters.
        _state.value = _state.value.copy(reason = s.take(800))
    }

    // ── Save — bulk insert ───────────────────────────────────────────────

    fun save() = viewModelScope.launch {
        // Every row field comes from this one snapshot taken before any suspension.
        val s = _state.value
        if (s.selectedIds.isEmpty()) {
            _events.tryEmit(FormEvent.Failed("select_employees"))
            // Stays on the pre-save snapshot; no request is made.
            _state.value = s.copy(errorCode = FormErrorCode.Validation, errorRaw = "select_employees")
            return@launch
        }

        val account = session.user.first()
        if (account == null) {
            _state.value = s.copy(errorCode = FormErrorCode.NoUser)
            return@launch
        }

        // Clears errorCode but keeps errorRaw.
        _state.value = s.copy(saving = true, errorCode = null)

        val dateIso  = s.date.format(DateTimeFormatter.ISO_LOCAL_DATE)
        // Empty or unparsable text is sent as null.
        val amount   = s.amount.trim().toDoubleOrNull()
        val hours    = s.hours.trim().toDoubleOrNull()

        // Rows come from the loaded list filtered by the selection, so a selected id missing from
        // the list sends no row. Rows follow the sorted name order.
        val rows = s.employees
            .filter { it.employeeId in s.selectedIds }
            .map { emp ->
                SalaryAdjustmentInsertDto(
                    employeeId        = emp.employeeId,
                    // Send the calendar date as ISO yyyy-MM-dd.
                    adjustmentDate    = dateIso,
                    adjustmentType    = s.type.wire,
                    isPaid            = s.isPaid,
                    deductionAmount   = amount,
                    deductionHours    = hours,
                    reason            = s.reason.takeIf { it.isNotBlank() },
                    // Recorded as the signed-in user who makes the adjustment.
                    createdBy         = account.id,
                )
            }

        try {
            val returned = repo.bulkInsert(account.id, rows)
            // Skipped is the number of rows sent minus the number returned, never below zero. For
            // example, 5 rows with 3 returned gives 2 skipped, and 5 rows with 6 returned gives 0.
            val skipped = (rows.size - returned).coerceAtLeast(0)
            // Copies from the live state, not s, so edits made while the request ran are kept.
            _state.value = _state.value.copy(saving = false)
            _events.tryEmit(FormEvent.Saved(returned, skipped))
        } catch (e: IOException) {
            Log.w("SalaryAdjFormVM", "save io: ${e.message}")
            _state.value = _state.value.copy(saving = false, errorCode = FormErrorCode.NoInternet, errorRaw = e.toUserMessage())
            _events.tryEmit(FormEvent.Failed(e.toUserMessage()))
        } catch (e: Exception) {
            Log.w("SalaryAdjFormVM", "save failed: ${e.message}")
            _state.value = _state.value.copy(saving = false, errorCode = FormErrorCode.Server, errorRaw = e.toUserMessage())
            _events.tryEmit(FormEvent.Failed(e.toUserMessage()))
        }
    }

    private fun applySearch(all: List<EmployeeDropdownDto>, q: String): List<EmployeeDropdownDto> {
        // Matching trims the query and ignores case on a substring, so " an " matches "Joanna". A
        // blank query returns the full list unchanged.
        val needle = q.trim().lowercase()
        return if (needle.isEmpty()) all else all.filter { it.fullName.lowercase().contains(needle) }
    }
}
