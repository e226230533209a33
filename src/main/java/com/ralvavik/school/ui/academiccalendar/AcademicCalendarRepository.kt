package com.ralvavik.school.ui.academiccalendar

import java.util.Locale

class AcademicCalendarRepository(
    private val api: AcademicCalendarApi = CalendarRetrofit.api
) {
    suspend fun loadYear(
        year: Int,
        schoolId: Int = 1,
        departmentId: Int? = null
    ): List<AcademicCalendarModel> {
        // Zero-pads the year to four digits, e.g. 987 gives "0987-01-01".
        val startDate = String.format(Locale.ROOT, "%04d-01-01", year)
        val endDate = String.format(Locale.ROOT, "%04d-12-31", year)
        val resp = api.getRange(schoolId, startDate, endDate, departmentId)
        // A failure throws with the server's message, so the caller can fall back or show it.
        if (!resp.success) error(resp.message ?: "Could not load the calendar")
        return resp.data.orEmpty().mapNotNull { dto ->
            AcademicCalendarModel.from(dto)
        }.sortedBy { it.date }
    }
}
