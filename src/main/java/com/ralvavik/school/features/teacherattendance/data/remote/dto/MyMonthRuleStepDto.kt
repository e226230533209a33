/*
 * Serializable rule step holding from, a nullable to, an amount and an isAbsent flag, each taking
 * its default when missing from input.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyMonthRuleStepDto(
    val from: Int = 0,
    val to: Int? = null,
    val amount: Double = 0.0,
    val isAbsent: Boolean = false,
)
