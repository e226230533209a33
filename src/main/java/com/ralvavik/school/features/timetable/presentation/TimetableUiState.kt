/*
 * Holds one immutable snapshot of the timetable screen: the loaded week and its cache status, the
 * staff picker's mode, department and selection, and the progress and result of PDF generation.
 */
package com.ralvavik.school.features.timetable.presentation

import com.ralvavik.school.features.timetable.data.TimetableDepartmentDto
import com.ralvavik.school.features.timetable.data.TimetableWeekDto
import java.io.File

/**
 * Defaults describe the first frame: loading is true, with no week, items or selection. Since
 * every field is a val, a new state comes from copy() with the changed fields.
 */
data class TimetableUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val week: TimetableWeekDto? = null,
    val error: String? = null,
    val fromCache: Boolean = false,
    val cachedAt: Long? = null,
    val isStaff: Boolean = false,
    val mode: TimetableMode = TimetableMode.TEACHER,
    val departments: List<TimetableDepartmentDto> = emptyList(),
    val departmentId: Int? = null,
    val items: List<PickItem> = emptyList(),
    val itemsLoading: Boolean = false,
    val selectedId: Int? = null,
    val grid: Boolean = false,
    val pdfBusy: Boolean = false,
    val pdfFile: File? = null,
    val pdfTitle: String = "",
    val pdfError: String? = null,
    val pdfPreview: Boolean = true,
    val pdfBusyKind: String? = null,
)
