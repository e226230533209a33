/*
 * Holds one immutable snapshot of the adjustment form, which the view model replaces with copy on
 * every change.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import com.ralvavik.school.features.salaryadjustment.data.remote.dto.EmployeeDropdownDto
import java.time.LocalDate

/**
 * Loading starts true so the screen shows progress before the first fetch ends. Amount and hours
 * stay raw text and are parsed only at save.
 */
data class SalaryAdjustmentFormState(
    val loadingEmployees: Boolean = true,
    val saving: Boolean = false,
    val employees: List<EmployeeDropdownDto> = emptyList(),
    val visible: List<EmployeeDropdownDto> = emptyList(),
    val selectedIds: Set<Int> = emptySet(),
    val search: String = "",
    val date: LocalDate = LocalDate.now(),
    val type: AdjustmentType = AdjustmentType.Deduction,
    val isPaid: Boolean = false,
    val amount: String = "",
    val hours: String = "",
    val reason: String = "",
    val errorCode: FormErrorCode? = null,
    val errorRaw: String? = null,
)
