/*
 * Holds one immutable snapshot of the employee-leave screen: the fetched leaves and their filtered
 * view, summary counts, error and modal state, and the date range. EmployeeLeaveViewModel replaces
 * the whole snapshot through copy() on every change.
 */
package com.ralvavik.school.features.employeeleave.presentation

import com.ralvavik.school.features.employeeleave.data.remote.dto.AddableEmployeeDto
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave

/**
 * loading starts true, so the first frame shows progress until init's refresh completes. fromDate
 * and toDate default to the first and last day of the current month.
 */
data class EmployeeLeaveUiState(
    val loading: Boolean = true,
    val all: List<EmployeeLeave> = emptyList(),
    val filtered: List<EmployeeLeave> = emptyList(),
    val filter: LeaveFilter = LeaveFilter.All,
    val totalDays: Int = 0, val paidDays: Int = 0, val approvedCount: Int = 0, val pendingCount: Int = 0,
    val errorCode: LeaveErrorCode? = null, val errorRaw: String? = null,
    val canAdd: Boolean = false,
    val userId: Int = 0,
    val addables: List<AddableEmployeeDto> = emptyList(),
    val submitting: Boolean = false, val submitError: String? = null,
    val fromDate: String = monthStart(), val toDate: String = monthEnd(),
    val query: String = "",
    val editing: EmployeeLeave? = null,
    val confirmDelete: EmployeeLeave? = null,
    val toast: String? = null,
    val addablesLoading: Boolean = false,
    val addablesError: String? = null,
)
