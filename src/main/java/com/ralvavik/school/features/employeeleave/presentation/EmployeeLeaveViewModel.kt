/*
 * Drives the employee-leave screen by publishing EmployeeLeaveUiState through one StateFlow, which
 * every method updates with copy(). refresh reads the signed-in user from the session and decides
 * whether adding is allowed. It then fetches the leaves for the chosen date range and passes them
 * to rebuild, which computes the summary counts and the visible list through applyFilter. Filter
 * and query changes re-filter the cached list locally, while date-range changes go back to the
 * repository. The edit, delete and add flows set modal fields, call the repository, and call
 * refresh again after a success.
 */
package com.ralvavik.school.features.employeeleave.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.employeeleave.data.remote.dto.CreateLeaveBody
import com.ralvavik.school.features.employeeleave.data.remote.dto.EditLeaveBody
import com.ralvavik.school.features.employeeleave.data.repository.EmployeeLeaveRepository
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "EmployeeLeaveVM"

/**
 * Both helpers return ISO yyyy-MM-dd strings. They are top-level so the UiState defaults can call
 * them. monthEnd uses lengthOfMonth, so February ends on day 28 or 29.
 */
internal fun monthStart() = LocalDate.now().withDayOfMonth(1).toString()
internal fun monthEnd() = LocalDate.now().let { it.withDayOfMonth(it.lengthOfMonth()).toString() }

/**
 * Loads the leave list on init, computes the summary counts, owns the
 * filter / search / date-range state, and drives the modal flows:
 *
 *   - startEdit / saveEdit / cancelEdit
 *   - askDelete / confirmDelete / cancelDelete
 *   - clearSubmitError / submitLeave for the add-leave modal
 */
@HiltViewModel
class EmployeeLeaveViewModel @Inject constructor(
    private val repo: EmployeeLeaveRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * This is the single writable source of screen state. Each update reads the current value and
     * writes back a modified copy.
     */
    private val _state = MutableStateFlow(EmployeeLeaveUiState())
    val state: StateFlow<EmployeeLeaveUiState> = _state.asStateFlow()

    /**
     * Holds the most recent refresh so that a newer call can cancel it. Only the result for the
     * latest date range reaches the state.
     */
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    /**
     * Sets loading, resolves the user, then fetches and rebuilds. Failures are mapped to an
     * errorCode plus a user-facing errorRaw, and loading always ends false.
     */
    fun refresh() = viewModelScope.launch {
        _state.value = _state.value.copy(loading = true, errorCode = null)
        // first() takes only the session's current user value, so later session changes do not
        // re-run this refresh.
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(
                loading = false,
                errorCode = LeaveErrorCode.NoUser,
            )
            return@launch
        }
        // User types 1 and 2 may add leaves for other employees; every other user only gets the
        // list.
        val isAdmin = user.userTypeId == 1 || user.userTypeId == 2
        _state.value = _state.value.copy(canAdd = isAdmin, userId = user.id)

        // Preload the employee picker for admins so the add modal has data ready.
        if (isAdmin && _state.value.addables.isEmpty()) {
            // This runs as its own coroutine, so the leave fetch below does not wait for the
            // picker data.
            loadAddables()
        }

        try {
            // The dates are read from state at this point, which is why setRange writes them
            // before it calls refresh.
            val items = repo.mine(_state.value.fromDate, _state.value.toDate)
            rebuild(items)
        } catch (e: IOException) {
            Log.w(TAG, "refresh io: ${e.message}")
            _state.value = _state.value.copy(
                loading = false,
                errorCode = LeaveErrorCode.NoInternet,
                errorRaw = e.toUserMessage(),
            )
        } catch (e: CancellationException) {
            // This catch must come before the generic one. Otherwise a refresh cancelled by a
            // newer one would be reported as a Server error.
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "refresh failed: ${e.message}")
            _state.value = _state.value.copy(
                loading = false,
                errorCode = LeaveErrorCode.Server,
                errorRaw = e.toUserMessage(),
            )
        }
    }.also {
        // This runs right after launch: the previous refresh is cancelled, and this job becomes
        // the one the next call cancels.
        refreshJob?.cancel()
        refreshJob = it
    }

    /**
     * Re-filters the already loaded list without a network call. The active query is kept.
     */
    fun setFilter(f: LeaveFilter) {
        _state.value = _state.value.copy(
            filter = f,
            filtered = applyFilter(_state.value.all, f, _state.value.query),
        )
    }

    /**
     * Fetch the employees that can be picked in the add-leave modal.
     * Skips when no user is known or a load is already running.
     */
    fun loadAddables() = viewModelScope.launch {
        // Uses the userId stored by refresh. If that is still 0, it falls back to the session, and
        // it returns without doing anything when neither gives a user.
        val principalId = _state.value.userId.takeIf { it > 0 }
            ?: session.user.first()?.id
            ?: return@launch
        // Skips the request when an addables load is already in flight.
        if (_state.value.addablesLoading) return@launch
        _state.value = _state.value.copy(
            addablesLoading = true,
            addablesError = null,
        )
        try {
            val list = repo.addableEmployees(principalId)
            _state.value = _state.value.copy(
                addablesLoading = false,
                addables = list,
            )
        } catch (e: Exception) {
            Log.w(TAG, "addables load failed: ${e.message}")
            _state.value = _state.value.copy(
                addablesLoading = false,
                addablesError = e.toUserMessage(),
            )
        }
    }

    /** Set the fromDate / toDate pair (swapped if reversed) and re-fetch from the API. */
    fun setRange(from: String, to: String) {
        // ISO date strings sort in calendar order, so plain string comparison is enough. For
        // example, yyyy-09-30 to yyyy-09-01 is swapped so that the 1st becomes fromDate.
        val (lo, hi) = if (to < from) to to from else from to to
        _state.value = _state.value.copy(fromDate = lo, toDate = hi)
        refresh()
    }

    /** Today preset. */
    fun rangeToday() {
        val today = LocalDate.now().toString()
        setRange(today, today)
    }

    /** This-month preset. */
    fun rangeMonth() {
        setRange(monthStart(), monthEnd())
    }

    /** School-year preset (September 1 to August 31). */
    fun rangeSchoolYear() {
        val today = LocalDate.now()
        // In September or later, the range is this year's 09-01 to next year's 08-31. For example,
        // in March of year Y it is (Y-1)-09-01 to Y-08-31.
        val syStartYear = if (today.monthValue >= 9) today.year else today.year - 1
        setRange("$syStartYear-09-01", "${syStartYear + 1}-08-31")
    }

    /**
     * Like setFilter, this filters locally and keeps the current status/pay filter.
     */
    fun setQuery(q: String) {
        _state.value = _state.value.copy(
            query = q,
            filtered = applyFilter(_state.value.all, _state.value.filter, q),
        )
    }

    // ── Edit modal ───────────────────────────────────────────────────────────

    /** Open the edit modal for a leave. */
    fun startEdit(l: EmployeeLeave) {
        _state.value = _state.value.copy(editing = l, submitError = null)
    }

    /** Close the edit modal. */
    fun cancelEdit() {
        _state.value = _state.value.copy(editing = null, submitError = null)
    }

    /**
     * Save the leave being edited. Server errors land in [EmployeeLeaveUiState.submitError]
     * so the modal can render an inline error banner. On success the modal
     * closes and the list is re-fetched.
     */
    fun saveEdit(
        start: String,
        end: String,
        type: String,
        reason: String?,
        paid: Boolean,
        savedMsg: String,
    ) = viewModelScope.launch {
        // Returns silently when the edit modal was closed before this coroutine ran.
        val target = _state.value.editing ?: return@launch
        _state.value = _state.value.copy(submitting = true, submitError = null)
        try {
            // A blank reason is sent as null. The submitting flag lets the modal disable its
            // controls while the request runs.
            repo.editMine(
                target.id,
                EditLeaveBody(
                    start,
                    end,
                    type,
                    reason?.takeIf { it.isNotBlank() },
                    paid,
                ),
            )
            // Clearing editing closes the modal, and the toast shows the caller-supplied saved
            // message.
            _state.value = _state.value.copy(
                submitting = false,
                editing = null,
                toast = savedMsg,
            )
            refresh()
        } catch (e: Exception) {
            _state.value = _state.value.copy(
                submitting = false,
                submitError = e.toUserMessage(),
            )
        }
    }

    // ── Delete confirmation ──────────────────────────────────────────────────

    /** Ask for confirmation before deleting a leave. */
    fun askDelete(l: EmployeeLeave) {
        _state.value = _state.value.copy(confirmDelete = l)
    }

    /** Dismiss the delete confirmation. */
    fun cancelDelete() {
        _state.value = _state.value.copy(confirmDelete = null)
    }

    /**
     * Delete the leave awaiting confirmation.
     * On success, closes the confirmation and shows the toast string;
     * on failure, puts the error message into the toast channel.
     * A refresh after deletion lets the row vanish naturally.
     */
    fun confirmDelete(deletedMsg: String) = viewModelScope.launch {
        // The confirmation is cleared before the request, so the dialog closes immediately. A
        // failure appears only as a toast and does not reopen it.
        val target = _state.value.confirmDelete ?: return@launch
        _state.value = _state.value.copy(confirmDelete = null)
        try {
            repo.deleteMine(target.id)
            _state.value = _state.value.copy(toast = deletedMsg)
            refresh()
        } catch (e: Exception) {
            _state.value = _state.value.copy(toast = e.toUserMessage())
        }
    }

    /**
     * Clears the toast so the same message is not shown again from the same state.
     */
    fun consumeToast() {
        _state.value = _state.value.copy(toast = null)
    }

    // ── Add-leave modal submission ───────────────────────────────────────────

    /** Reset the modal's error banner. */
    fun clearSubmitError() {
        _state.value = _state.value.copy(submitError = null)
    }

    /**
     * Create a leave for the picked employee on behalf of the signed-in user.
     * Calls [onDone] and re-fetches the list on success.
     */
    fun submitLeave(
        employeeId: Int,
        startDate: String,
        endDate: String,
        leaveType: String,
        reason: String?,
        isPaid: Boolean,
        onDone: () -> Unit,
    ) = viewModelScope.launch {
        val principalId = _state.value.userId
        // A userId of 0 means refresh has not stored a user yet. An employeeId of 0 means no
        // employee was picked.
        if (principalId == 0 || employeeId == 0) {
            _state.value = _state.value.copy(submitError = "Pick an employee first.")
            return@launch
        }
        _state.value = _state.value.copy(submitting = true, submitError = null)
        try {
            repo.principalCreate(
                principalId,
                CreateLeaveBody(
                    employeeId = employeeId,
                    startDate = startDate,
                    endDate = endDate,
                    leaveType = leaveType,
                    leaveReason = reason?.takeIf { it.isNotBlank() },
                    isPaid = isPaid,
                ),
            )
            _state.value = _state.value.copy(submitting = false)
            // onDone runs before the re-fetch, so the caller can close the modal while the list
            // reloads.
            onDone()
            refresh()
        } catch (e: Exception) {
            Log.w(TAG, "submit failed: ${e.message}")
            _state.value = _state.value.copy(
                submitting = false,
                submitError = e.toUserMessage(),
            )
        }
    }

    /**
     * Computes the summary counts over the whole fetched list, ignoring filter and query. For
     * example, leaves of 3 paid, 2 unpaid and 1 paid day give totalDays 6 and paidDays 4.
     */
    private fun rebuild(items: List<EmployeeLeave>) {
        val totalDays = items.sumOf { it.dayCount }
        val paidDays = items.filter { it.isPaid }.sumOf { it.dayCount }
        val approved = items.count { it.isApproved }
        // Every leave that is not approved counts as pending. For example, 5 leaves with 3
        // approved give pendingCount 2.
        val pending = items.size - approved
        _state.value = _state.value.copy(
            loading = false,
            all = items,
            filtered = applyFilter(items, _state.value.filter, _state.value.query),
            totalDays = totalDays,
            paidDays = paidDays,
            approvedCount = approved,
            pendingCount = pending,
            errorCode = null,
        )
    }

    /**
     * The status/pay filter is applied first, then the text query.
     */
    private fun applyFilter(
        items: List<EmployeeLeave>,
        filter: LeaveFilter,
        query: String = "",
    ): List<EmployeeLeave> {
        val byFilter = when (filter) {
            LeaveFilter.All -> items
            LeaveFilter.Approved -> items.filter { it.isApproved }
            LeaveFilter.Pending -> items.filter { !it.isApproved }
            LeaveFilter.Paid -> items.filter { it.isPaid }
            LeaveFilter.Unpaid -> items.filter { !it.isPaid }
        }
        // The query is trimmed and lowercased, and null fields are treated as empty. For example,
        // " Sick " matches a leaveType of "Sick Leave".
        val q = query.trim().lowercase()
        if (q.isEmpty()) return byFilter
        return byFilter.filter {
            (it.employeeName ?: "").lowercase().contains(q) ||
                (it.departmentName ?: "").lowercase().contains(q) ||
                it.leaveType.lowercase().contains(q) ||
                (it.leaveReason ?: "").lowercase().contains(q)
        }
    }

    companion object {
        private const val TAG = "EmployeeLeaveVM"
    }
}
