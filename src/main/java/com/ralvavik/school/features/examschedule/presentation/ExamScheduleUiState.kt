/*
 * Immutable snapshot of the exam schedule screen, which the view model replaces as a whole through
 * copy. It starts in the loading state with no items, and schoolId and createdByEmployeeId stay 0
 * until the first successful load. A null or non-positive departmentId means the user picks from
 * departments, and that choice is held in selectedDepartmentId.
 */
package com.ralvavik.school.features.examschedule.presentation

import com.ralvavik.school.features.examschedule.data.remote.dto.DepartmentLookupDto
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

data class ExamScheduleUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val items: List<ExamSchedule> = emptyList(),
    val schoolId: Int = 0,
    val createdByEmployeeId: Int = 0,
    val employeeRecordId: Int? = null,
    val departmentId: Int? = null,
    val departments: List<DepartmentLookupDto> = emptyList(),
    val selectedDepartmentId: Int? = null
) {
    /** True when there is no valid department id, so one has to be picked. */
    val needsDepartmentPick: Boolean
        get() = departmentId == null || departmentId <= 0
}
