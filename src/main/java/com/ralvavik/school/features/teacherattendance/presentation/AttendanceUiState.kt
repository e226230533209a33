/*
 * Holds everything the teacher attendance screen shows, from loading flags and identity through
 * today's record, history, live position and viewed month, and derives today's check-in status
 * from the record and the statusKnown flag.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import com.ralvavik.school.features.teacherattendance.domain.model.AcademicDay
import com.ralvavik.school.features.teacherattendance.domain.model.SchoolZone
import com.ralvavik.school.features.teacherattendance.domain.model.TeacherAttendance
import java.time.LocalTime
import java.time.YearMonth

/**
 * With the defaults, statusKnown is false and today is null, so a freshly created state reports
 * Loading.
 */
data class AttendanceUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val userId: Int = 0,
    val userName: String = "",
    val schoolId: Int = 0,
    val schoolZone: SchoolZone? = null,
    val today: TeacherAttendance? = null,
    val history: List<TeacherAttendance> = emptyList(),
    /** Live GPS position. */
    val currentLat: Double? = null,
    val currentLng: Double? = null,
    val distanceMeters: Double? = null,
    val insideZone: Boolean = false,
    val locationStatus: String = "",
    val error: String? = null,
    /** Academic calendar for [viewMonth]. */
    val academicDays: List<AcademicDay> = emptyList(),
    /** The month currently being viewed. */
    val viewMonth: YearMonth = YearMonth.now(),
    /** This teacher's working hours, if known. */
    val workStart: LocalTime? = null,
    val workEnd: LocalTime? = null,
    /** True once today's attendance status has been resolved; until then [todayStatus] is Loading. */
    val statusKnown: Boolean = false,
) {
    /**
     * Checks run from the most advanced step down, so a record with both times, such as in at
     * 08:00 and out at 15:00, yields CheckedOut rather than CheckedIn.
     */
    val todayStatus: TodayStatus
        get() = when {
            today?.checkOutTime != null -> TodayStatus.CheckedOut(today.checkInTime, today.checkOutTime)
            today?.checkInTime != null -> TodayStatus.CheckedIn(today.checkInTime)
            // Reached only when there is no record for today or the record has no check-in time.
            statusKnown -> TodayStatus.NotCheckedIn
            else -> TodayStatus.Loading
        }
}
