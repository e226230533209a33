/*
 * Holds one snapshot of the penalty and reward screen: all records beside a filtered view, totals
 * and counts, error details, add permission with its employees, and submission progress.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import com.ralvavik.school.features.employeepenalties.data.remote.dto.AddablePrEmployeeDto
import com.ralvavik.school.features.employeepenalties.domain.model.EmployeePenaltyReward

/**
 * Loading starts true while every list and total starts empty or zero, so a fresh state reads as
 * loading rather than as having no records.
 */
data class EmployeePenaltyRewardUiState(
    val loading: Boolean = true,
    val all: List<EmployeePenaltyReward> = emptyList(),
    val filtered: List<EmployeePenaltyReward> = emptyList(),
    val filter: PrFilter = PrFilter.All,
    val penaltyTotal: Double = 0.0,
    val rewardTotal: Double = 0.0,
    val netDinar: Double = 0.0,
    val approvedCount: Int = 0,
    val pendingCount: Int = 0,
    val errorCode: PrErrorCode? = null,
    val errorRaw: String? = null,
    val canAdd: Boolean = false,
    val userId: Int = 0,
    val addables: List<AddablePrEmployeeDto> = emptyList(),
    val submitting: Boolean = false,
    val submitError: String? = null,
)
