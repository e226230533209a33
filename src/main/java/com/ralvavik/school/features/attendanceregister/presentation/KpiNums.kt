/*
 * Groups student, absent and excused counts with a rate.
 */
package com.ralvavik.school.features.attendanceregister.presentation

private data class KpiNums(val students: Int, val absent: Int, val excused: Int, val rate: Double)
