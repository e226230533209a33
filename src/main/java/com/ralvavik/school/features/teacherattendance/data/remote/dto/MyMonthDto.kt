/*
 * Holds one month of attendance data decoded with kotlinx.serialization. When a field is missing,
 * it takes its default, so the value comes out empty or null.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * fines and earlyFines each have their own rule, and both rules are MyMonthRuleDto.
 */
@Serializable
data class MyMonthDto(
    val month: String = "",
    val today: String? = null,
    val departmentId: Int? = null,
    val cards: MyMonthCardsDto = MyMonthCardsDto(),
    val summary: MyMonthSummaryDto = MyMonthSummaryDto(),
    val days: List<MyMonthDayDto> = emptyList(),
    val fines: MyMonthFinesDto? = null,
    val rule: MyMonthRuleDto? = null,
    val earlyFines: MyMonthEarlyFinesDto? = null,
    val earlyRule: MyMonthRuleDto? = null,
)
