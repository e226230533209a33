/*
 * Holds the salary adjustments screen state in one StateFlow and loads the session user's
 * adjustments when the view model is created and on each refresh. A successful load replaces the
 * full list, recomputes the totals and counts, and re-derives the filtered list from the current
 * filter. Failures keep the previous lists and set an error code. setFilter re-filters the stored
 * full list without reloading, and setGroupByDay only flips the flag the UI state reads.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.salaryadjustment.data.repository.SalaryAdjustmentRepository
import com.ralvavik.school.features.salaryadjustment.domain.model.SalaryAdjustment
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "SalaryAdjVM"

/**
 * Loads the current user's salary adjustments, computes the summary
 * totals and applies the selected list filter.
 */
class SalaryAdjustmentViewModel @Inject constructor(
    private val repo: SalaryAdjustmentRepository,
    private val session: SessionManager,
    permissions: PermissionsStore,
) : ViewModel() {

    /** True when the current user holds edit permission on "Salary". */
    val canEdit: Boolean = permissions.canEdit("Salary")

    /**
     * Starts in the loading state, so the UI shows progress before the first refresh coroutine
     * runs.
     */
    private val _state = MutableStateFlow(SalaryAdjustmentUiState(loading = true))
    val state: StateFlow<SalaryAdjustmentUiState> = _state.asStateFlow()

    init { refresh() }

    fun refresh() = viewModelScope.launch {
        // Clears the earlier error code but keeps the previous lists visible while reloading.
        _state.value = _state.value.copy(loading = true, errorCode = null)
        // Reads only the first emitted session user, so later user changes do not trigger a reload
        // on their own.
        val user = session.user.first()
        if (user == null) {
            // With no signed-in user, loading stops here and the repository is never called.
            _state.value = _state.value.copy(loading = false, errorCode = SaErrorCode.NoUser)
            return@launch
        }
        try {
            val items = repo.forUser(user.id)
            rebuild(items)
        } catch (e: IOException) {
            // IOException is caught before the general Exception clause, so network failures map
            // to NoInternet and all other errors to Server.
            Log.w(TAG, "refresh io: ${e.message}")
            _state.value = _state.value.copy(
                loading = false,
                errorCode = SaErrorCode.NoInternet,
                errorRaw = e.toUserMessage(),
            )
        } catch (e: Exception) {
            Log.w(TAG, "refresh failed: ${e.message}")
            _state.value = _state.value.copy(
                loading = false,
                errorCode = SaErrorCode.Server,
                errorRaw = e.toUserMessage(),
            )
        }
    }

    /**
     * Filters the cached full list synchronously, with no network call; totals and counts stay
     * computed over all items.
     */
    fun setFilter(f: SaFilter) {
        val all = _state.value.all
        _state.value = _state.value.copy(
            filter = f,
            filtered = applyFilter(all, f),
        )
    }

    /** Toggle grouping by day. */
    fun setGroupByDay(on: Boolean) {
        _state.value = _state.value.copy(groupByDay = on)
    }

    // \u2500\u2500\u2500 Helpers \u2500\u2500\u2500

    private fun rebuild(items: List<SalaryAdjustment>) {
        // A missing amount or hours value counts as zero, so amounts 100.0, null and 50.0 give
        // 150.0.
        val total = items.sumOf { it.deductionAmount ?: 0.0 }
        val hours = items.sumOf { it.deductionHours ?: 0.0 }
        // Approved and pending together always add up to items.size.
        val approved = items.count { it.isApproved }
        val pending  = items.count { !it.isApproved }
        _state.value = _state.value.copy(
            loading = false,
            all = items,
            filtered = applyFilter(items, _state.value.filter),
            totalDeducted = total,
            totalHours = hours,
            approvedCount = approved,
            pendingCount  = pending,
            errorCode = null,
        )
    }

    /**
     * Paid and Unpaid split on isPaid, and Approved and Pending split on isApproved; All returns
     * the same list unchanged.
     */
    private fun applyFilter(items: List<SalaryAdjustment>, f: SaFilter): List<SalaryAdjustment> = when (f) {
        SaFilter.All      -> items
        SaFilter.Paid     -> items.filter { it.isPaid }
        SaFilter.Unpaid   -> items.filter { !it.isPaid }
        SaFilter.Approved -> items.filter { it.isApproved }
        SaFilter.Pending  -> items.filter { !it.isApproved }
    }
}
