/*
 * Lists the statuses an academic day can take, including an Unknown value.
 */
package com.ralvavik.school.features.teacherattendance.domain.model

enum class DayStatus {
    Working,
    Holiday,
    Exam,
    SpecialHoliday,
    Unknown
}
