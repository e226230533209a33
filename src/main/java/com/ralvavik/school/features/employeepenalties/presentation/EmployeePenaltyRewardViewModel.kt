/*
 * Drives the employee penalty and reward screen by keeping one immutable UI state in a StateFlow,
 * which every method replaces with a modified copy. refresh runs when the view model is created
 * and again after each successful submit. It reads the session user, loads addable employees for
 * managing user types, fetches that user's movements and passes them to rebuild, which works out
 * the totals and the filtered list. setFilter re-filters the cached list without a network call,
 * and submitMovement posts a new movement and then refreshes.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.employeepenalties.data.remote.dto.CreatePenaltyRewardBody
import com.ralvavik.school.features.employeepenalties.data.repository.EmployeePenaltyRewardRepository
import com.ralvavik.school.features.employeepenalties.domain.model.EmployeePenaltyReward
import com.ralvavik.school.features.employeepenalties.domain.model.MovementKind
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "EmpPenaltyVM"

@HiltViewModel
class EmployeePenaltyRewardViewModel @Inject constructor(
    private val repo: EmployeePenaltyRewardRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(EmployeePenaltyRewardUiState())
    val state: StateFlow<EmployeePenaltyRewardUiState> = _state.asStateFlow()

    init { refresh() }

    /**
     * Returns the launched Job so callers can wait on it. Only errorCode is cleared here, so
     * errorRaw keeps the text from any earlier failure.
     */
    fun refresh(): Job = viewModelScope.launch {
        _state.value = _state.value.copy(loading = true, errorCode = null)

        // first() suspends until the session emits once and then takes that value, so a later
        // change of user does not start this load again.
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(loading = false, errorCode = PrErrorCode.NoUser)
            return@launch
        }
        val canManage = user.userTypeId == 1 || user.userTypeId == 2
        _state.value = _state.value.copy(userId = user.id, canAdd = canManage)

        // Only managing user types (1 and 2) load the employees they can add movements for.
        if (canManage) {
            try {
                // A failure here is only logged. The movement list below still loads, and addables
                // keeps its previous value.
                val addable = repo.addableEmployees(user.id)
                _state.value = _state.value.copy(addables = addable)
            } catch (e: Exception) {
                Log.w(TAG, "addables load failed: ${e.message}")
            }
        }

        try {
            val all = repo.forUser(user.id)
            rebuild(all)
        } catch (e: IOException) {
            Log.w(TAG, "refresh io: ${e.message}")
            _state.value = _state.value.copy(
                loading = false,
                errorCode = PrErrorCode.NoInternet,
                errorRaw = e.toUserMessage(),
            )
        } catch (e: Exception) {
            Log.w(TAG, "refresh failed: ${e.message}")
            _state.value = _state.value.copy(
                loading = false,
                errorCode = PrErrorCode.Server,
                errorRaw = e.toUserMessage(),
            )
        }
    }

    fun setFilter(f: PrFilter) {
        // Filters the cached full list locally, so no reload happens.
        _state.value = _state.value.copy(filter = f, filtered = applyFilter(_state.value.all, f))
    }

    fun clearSubmitError() {
        _state.value = _state.value.copy(submitError = null)
    }

    fun submitMovement(
        employeeId: Int,
        movementType: String,
        category: String?,
        amount: Double,
        date: String,
        reason: String?,
        onDone: () -> Unit,
    ): Job = viewModelScope.launch {
        val uid = _state.value.userId
        // A userId of 0 is treated as no user loaded yet, and an employeeId of 0 as no employee
        // selected.
        if (uid == 0 || employeeId == 0) {
            _state.value = _state.value.copy(submitError = "Pick an employee first.")
            return@launch
        }
        _state.value = _state.value.copy(submitting = true, submitError = null)
        try {
            // Blank category and reason strings are sent as null.
            repo.principalCreate(
                createdByUserId = uid,
                body = CreatePenaltyRewardBody(
                    employeeId = employeeId,
                    movementType = movementType,
                    category = category?.takeIf { it.isNotBlank() },
                    amountDinar = amount,
                    movementDate = date,
                    reason = reason?.takeIf { it.isNotBlank() },
                ),
            )
            _state.value = _state.value.copy(submitting = false)
            // onDone runs before the refresh is launched, and refresh is not awaited, so the list
            // updates after the callback returns.
            onDone()
            refresh()
        } catch (e: Exception) {
            Log.w(TAG, "submit failed: ${e.message}")
            _state.value = _state.value.copy(submitting = false, submitError = e.toUserMessage())
        }
    }

    private fun rebuild(all: List<EmployeePenaltyReward>) {
        // Totals sum amountDinar for each kind, and net is rewards minus penalties; for example,
        // rewards of 150 and penalties of 40 give a net of 110.
        val totalP = all.filter { it.kind == MovementKind.Penalty }.sumOf { it.amountDinar }
        val totalR = all.filter { it.kind == MovementKind.Reward  }.sumOf { it.amountDinar }
        val net = totalR - totalP
        val approved = all.count { it.isApproved }
        // Every movement that is not approved counts as pending, so 5 movements with 3 approved
        // give 2 pending.
        val pending = all.size - approved
        // Reapplies the current filter so the visible list matches the new data.
        _state.value = _state.value.copy(
            loading = false,
            all = all,
            filtered = applyFilter(all, _state.value.filter),
            errorCode = null,
            penaltyTotal = totalP,
            rewardTotal = totalR,
            netDinar = net,
            approvedCount = approved,
            pendingCount = pending,
        )
    }

    /**
     * Approved and Pending split the list by the same flag, so between them they cover every
     * movement.
     */
    private fun applyFilter(list: List<EmployeePenaltyReward>, f: PrFilter) = when (f) {
        PrFilter.All -> list
        PrFilter.Penalties -> list.filter { it.kind == MovementKind.Penalty }
        PrFilter.Rewards   -> list.filter { it.kind == MovementKind.Reward }
        PrFilter.Approved  -> list.filter { it.isApproved }
        PrFilter.Pending   -> list.filter { !it.isApproved }
    }
}
