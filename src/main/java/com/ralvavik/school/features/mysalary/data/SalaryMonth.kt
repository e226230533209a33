package com.ralvavik.school.features.mysalary.data

import java.time.LocalDate

/** A salary month with its `from`/`to` date range and number of weeks. */
data class SalaryMonth(
    val month: LocalDate,
    val from: LocalDate,
    val to: LocalDate,
    val weeks: Int,
)
