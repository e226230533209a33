/*
 * Converts a calendar DTO into a dated model cell by parsing the leading yyyy-MM-dd of dateValue
 * and replacing missing text fields with empty strings.
 */
package com.ralvavik.school.ui.academiccalendar

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * One materialised calendar cell.
 */
data class AcademicCalendarModel(
    val id: Int,
    val date: LocalDate,
    val weekDayId: Int,
    /** Long English day name, e.g. "Thursday". */
    val dayName: String,
    /** Short day name, e.g. "Thu". */
    val dayShort: String,
    val status: String,
    val statusColor: String,
    val description: String?,
    val departmentId: Int?,
    val departmentName: String?,
) {
    /**
     * Derived from date, so these always agree with it; monthIndex is 1-based, so January is 1.
     */
    val monthIndex: Int get() = date.monthValue
    val dayOfMonth: Int get() = date.dayOfMonth
    val yearValue: Int get() = date.year

    companion object {
        private val ISO = DateTimeFormatter.ISO_LOCAL_DATE

        /** Null for rows with a missing or unparsable dateValue. */
        fun from(dto: AcademicCalendarDto): AcademicCalendarModel? {
            val raw = dto.dateValue ?: return null
            // A shorter string cannot hold yyyy-MM-dd and would make substring(0, 10) throw.
            if (raw.length < 10) return null
            // Only the date part of a value that also carries a time is kept, and an invalid date
            // such as month 13 gives null instead of an exception.
            val date = runCatching { LocalDate.parse(raw.substring(0, 10), ISO) }.getOrNull() ?: return null
            // A missing id becomes 0, so several cells can share that id.
            return AcademicCalendarModel(
                id = dto.id ?: 0,
                date = date,
                weekDayId = dto.weekDayId,
                dayName = dto.dayNameEn ?: "",
                dayShort = dto.dayShort ?: "",
                status = dto.status,
                statusColor = dto.statusColor ?: "",
                description = dto.description,
                departmentId = dto.departmentId,
                departmentName = dto.departmentName,
            )
        }
    }
}
