/*
 * Loads academic calendar days for one school over a date range from the API and maps them to
 * domain days. Both dates are sent as yyyy-MM-dd strings, and each returned item's date is read
 * from its first ten characters. Each item's status text is normalized into a DayStatus. Any
 * exception thrown by the call or the mapping yields an empty list.
 */
package com.ralvavik.school.features.teacherattendance.data.repository

import com.ralvavik.school.features.teacherattendance.data.remote.AcademicCalendarApi
import com.ralvavik.school.features.teacherattendance.domain.model.AcademicDay
import com.ralvavik.school.features.teacherattendance.domain.model.DayStatus
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject

class AcademicCalendarRepository @Inject constructor(
    private val api: AcademicCalendarApi
) {
    private val outFmt: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    suspend fun fetch(schoolId: Int, from: LocalDate, to: LocalDate): List<AcademicDay> {
        return try {
            val resp = api.getBySchool(schoolId, from.format(outFmt), to.format(outFmt))
            // A missing body or null data gives an empty list.
            val items = resp.body()?.data ?: emptyList()
            items.mapNotNull { dto ->
                // Days whose date can't be parsed are skipped
                val date = runCatching { LocalDate.parse(dto.dateValue.substring(0, 10)) }.getOrNull()
                    ?: return@mapNotNull null
                AcademicDay(
                    date = date,
                    status = parseStatus(dto.status),
                    description = dto.description,
                    statusColor = dto.statusColor
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun parseStatus(raw: String?): DayStatus {
        // Lowercases the text and strips its spaces first, so "Working Day" matches workingday.
        // Null or unmatched text falls to Unknown.
        return when (raw?.lowercase()?.replace(" ", "")) {
            "working", "workingday", "workday" -> DayStatus.Working
            "exam", "exams", "examday" -> DayStatus.Exam
            "weekend", "holiday", "off", "vacation" -> DayStatus.Holiday
            "specialholiday", "special" -> DayStatus.SpecialHoliday
            else -> DayStatus.Unknown
        }
    }
}
