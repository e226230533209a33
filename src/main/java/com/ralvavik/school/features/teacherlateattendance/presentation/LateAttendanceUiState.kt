/*
 * Holds the whole late-attendance screen state as one immutable value, including the day's
 * records, summary, chosen filter, and export and preview files.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

import com.ralvavik.school.features.teacherlateattendance.data.remote.dto.StaffDaySummaryDto
import com.ralvavik.school.features.teacherlateattendance.domain.model.TeacherLateAttendance
import java.io.File
import java.time.LocalDate

/**
 * Defaults start in the loading state for today's date, with no error and every record shown.
 */
data class LateAttendanceUiState(
    val loading: Boolean = true,
    val records: List<TeacherLateAttendance> = emptyList(),
    val error: String? = null,
    val date: LocalDate = LocalDate.now(),
    val summary: StaffDaySummaryDto? = null,
    val filter: StaffFilter = StaffFilter.ALL,
    val exporting: Boolean = false,
    val previewFile: File? = null,
    val pdfFile: File? = null,
) {
    /**
     * Recomputed on each read from records and filter, so changing the filter needs no reload;
     * statuses must match exactly, so "late" in lowercase appears only under ALL.
     */
    val visible: List<TeacherLateAttendance>
        get() = when (filter) {
            StaffFilter.ALL        -> records
            StaffFilter.ON_TIME    -> records.filter { it.attendanceStatus == "On Time" }
            StaffFilter.LATE       -> records.filter { it.attendanceStatus == "Late" }
            // Uses the early-checkout flag rather than the status, so a Late record that also left
            // early appears under both filters.
            StaffFilter.LEFT_EARLY -> records.filter { it.isEarlyCheckout }
            StaffFilter.ABSENT     -> records.filter { it.attendanceStatus == "Absent" }
            StaffFilter.ON_LEAVE   -> records.filter { it.attendanceStatus == "On Leave" }
        }
}
