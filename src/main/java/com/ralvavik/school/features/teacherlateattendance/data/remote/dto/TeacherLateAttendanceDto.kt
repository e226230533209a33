package com.ralvavik.school.features.teacherlateattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * DTO for Teacher/Staff Late Attendance data from server.
 */
@Serializable
data class TeacherLateAttendanceDto(
    val userId: Int? = null,
    val employeeTypeName: String? = null,
    val employeeName: String = "",
    val attendanceDate: String = "",
    val checkInTime: String? = null,
    val checkOutTime: String? = null,
    val departmentName: String = "",
    val employeeStartTime: String? = null,
    val employeeEndTime: String? = null,
    val minutesLate: Int = 0,
    val isLate: Boolean = false,
    val isEarlyCheckout: Boolean = false,
    val minutesEarlyCheckout: Int = 0,
    val attendanceStatus: String = "Unknown"
)
