package com.ralvavik.school.features.employeeleave.presentation

import java.time.LocalDate

private const val TAG = "EmployeeLeaveVM"

/**
 * Uses the device's zone; lengthOfMonth() follows leap years, so February can end on the 29th.
 */
internal fun monthStart() = LocalDate.now().withDayOfMonth(1).toString()
internal fun monthEnd() = LocalDate.now().let { it.withDayOfMonth(it.lengthOfMonth()).toString() }
