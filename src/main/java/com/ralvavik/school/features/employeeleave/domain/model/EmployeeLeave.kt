package com.ralvavik.school.features.employeeleave.domain.model

import java.time.LocalDate
import java.time.temporal.ChronoUnit

data class EmployeeLeave(
    val id: Int,
    val employeeId: Int,
    val departmentId: Int?,
    /** ISO date string; only its first 10 characters are parsed as a date. */
    val startDate: String,
    val endDate: String,
    val leaveType: String,
    val leaveReason: String?,
    val isFullDay: Boolean,
    val fromTime: String?,
    val toTime: String?,
    val isPaid: Boolean,
    val deductionAmount: Double?,
    val attachmentPath: String?,
    val isApproved: Boolean,
    val approvedAt: String?,
    val employeeName: String?,
    val departmentName: String?,
    val approvedByName: String?,
    val createdByName: String?,
    val isOwn: Boolean = true,
    val canEdit: Boolean = false,
) {
    /** Inclusive day count between [startDate] and [endDate]; floor at 1. */
    val dayCount: Int get() = runCatching {
        // Only the yyyy-MM-dd prefix is parsed, dropping any time part; an unparseable value makes
        // dayCount 1.
        val s = LocalDate.parse(startDate.take(10))
        // Equal dates give 0 + 1 = 1 day; an end before start is clamped to 1.
        val e = LocalDate.parse(endDate.take(10))
        (ChronoUnit.DAYS.between(s, e).toInt() + 1).coerceAtLeast(1)
    }.getOrDefault(1)
}
