package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.Serializable

/** One titled step: how it is worked out and its resulting value. */
@Serializable
data class SalaryStepDto(
    val title: String = "",
    val how: String = "",
    val value: String = "",
)
