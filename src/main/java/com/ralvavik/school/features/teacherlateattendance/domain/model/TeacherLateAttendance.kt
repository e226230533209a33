/*
 * Holds one employee's attendance on one date: actual and scheduled times, plus lateness and
 * early-checkout flags with their minute counts.
 */
package com.ralvavik.school.features.teacherlateattendance.domain.model

import java.time.LocalDate
import java.time.LocalTime

/**
 * Only userId and employeeTypeName have defaults, so the nullable times must still be passed
 * explicitly.
 */
data class TeacherLateAttendance(
    val userId: Int? = null,
    val employeeTypeName: String? = null,
    val employeeName: String,
    val attendanceDate: LocalDate,
    val checkInTime: LocalTime?,
    val checkOutTime: LocalTime?,
    val departmentName: String,
    val employeeStartTime: LocalTime?,
    val employeeEndTime: LocalTime?,
    val minutesLate: Int,
    val isLate: Boolean,
    val isEarlyCheckout: Boolean,
    val minutesEarlyCheckout: Int,
    val attendanceStatus: String
)
