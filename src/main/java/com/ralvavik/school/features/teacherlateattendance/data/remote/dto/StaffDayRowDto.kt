/*
 * Holds one staff member's attendance row for a single day, decoded with kotlinx.serialization and
 * turned into a TeacherLateAttendanceDto by toLateDto. Since every property has a default, keys
 * missing from the payload still decode.
 */
package com.ralvavik.school.features.teacherlateattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null text and times, zero minutes and false flags, and a row without a
 * status reads as "Absent". The minutesLate and minutesEarly counts are copied as given; they are
 * never checked against the times.
 */
@Serializable
data class StaffDayRowDto(
    val userId: Int? = null,
    val employeeName: String? = null,
    val employeeTypeName: String? = null,
    val departmentName: String? = null,
    val attendanceDate: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val checkInTime: String? = null,
    val checkOutTime: String? = null,
    val minutesLate: Int = 0,
    val minutesEarly: Int = 0,
    val isLate: Boolean = false,
    val isEarlyCheckout: Boolean = false,
    val status: String = "Absent",
    val leaveType: String? = null
) {
    /**
     * Null name, date and department become empty strings; startTime and endTime carry over
     * unchanged as employeeStartTime and employeeEndTime.
     */
    fun toLateDto(): TeacherLateAttendanceDto = TeacherLateAttendanceDto(
        userId = userId,
        employeeTypeName = employeeTypeName,
        employeeName = employeeName.orEmpty(),
        attendanceDate = attendanceDate.orEmpty(),
        checkInTime = checkInTime,
        checkOutTime = checkOutTime,
        departmentName = departmentName.orEmpty(),
        employeeStartTime = startTime,
        employeeEndTime = endTime,
        minutesLate = minutesLate,
        isLate = isLate,
        isEarlyCheckout = isEarlyCheckout,
        minutesEarlyCheckout = minutesEarly,
        attendanceStatus = if (status == "On Leave" && !leaveType.isNullOrBlank()) "On Leave" else status
    )
}
