/*
 * Holds the immutable screen state for an attendance register: lookup lists, the user's department
 * and class choice, the mode and date, export and preview progress, and the loaded students and
 * sessions. Derived getters recompute the visible class list, the selected class and the sessions
 * shown on the sheet.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import com.ralvavik.school.features.attendanceregister.data.remote.dto.ClassGroupLiteDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.DepartmentLiteDto
import java.io.File
import java.time.LocalDate

data class RegisterUiState(

    val loadingLookups: Boolean = true,
    val loading: Boolean = false,
    val error: String? = null,

    val departments: List<DepartmentLiteDto> = emptyList(),
    val allClasses: List<ClassGroupLiteDto> = emptyList(),

    val allowedClassIds: Set<Int>? = null, // null = all classes allowed

    val departmentId: Int? = null,
    val classId: Int? = null,

    val mode: RegisterMode = RegisterMode.Day,
    val date: LocalDate = LocalDate.now(), // used in Day mode

    val loaded: Boolean = false,
    val exporting: Boolean = false,
    val pdfReady: File? = null,
    val previewReady: File? = null,
    val previewTitle: String = "",

    val students: List<RegStudent> = emptyList(),
    val sessions: List<RegSession> = emptyList()
) {
    /**
     * Keeps classes in the chosen department (any when none is chosen) and in the allowed set,
     * ordered by orderIndex, then className, then groupName, with null names sorted as empty text.
     */
    val classes: List<ClassGroupLiteDto>
        get() {
            val did = departmentId
            return allClasses
                .filter { did == null || it.departmentId == did }
                .filter { allowedClassIds == null || allowedClassIds.contains(it.id) }
                .sortedWith(compareBy({ it.orderIndex }, { it.className ?: "" }, { it.groupName ?: "" }))
        }

    /**
     * Searches allClasses rather than the filtered list, so it still finds a class hidden by the
     * current filters; it is null when no class is chosen or none matches.
     */
    val selectedClass: ClassGroupLiteDto?
        get() = allClasses.firstOrNull { it.id == classId }

    val sheetSessions: List<RegSession>
        get() = if (mode == RegisterMode.Day) {
            // Day mode shows only the chosen date's sessions; any other mode shows every loaded
            // session.
            sessions.filter { it.date == date }
        } else {
            sessions
        }
}
