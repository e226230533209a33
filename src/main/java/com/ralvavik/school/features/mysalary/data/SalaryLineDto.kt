package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.Serializable

/** One breakdown row: a label with its amount, icon and tone. */
@Serializable
data class SalaryLineDto(
    val label: String = "",
    val amount: Double = 0.0,
    val icon: String = "",
    val tone: String = "normal",
)
