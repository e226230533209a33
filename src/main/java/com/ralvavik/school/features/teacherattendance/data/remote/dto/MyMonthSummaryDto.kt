/*
 * Serializable monthly summary of four counts (work, done, missed and left), each zero when absent
 * from input.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyMonthSummaryDto(
    val work: Int = 0,
    val done: Int = 0,
    val missed: Int = 0,
    val left: Int = 0,
)
