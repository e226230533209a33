/*
 * Serializable monthly attendance totals; any count missing from the payload decodes as zero.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyMonthCardsDto(
    val days: Int = 0,
    val onTime: Int = 0,
    val late: Int = 0,
)
