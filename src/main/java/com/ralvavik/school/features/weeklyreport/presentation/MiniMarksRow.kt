package com.ralvavik.school.features.weeklyreport.presentation

import java.math.BigDecimal

/** One row of mini-marks: its label, cells and total. */
internal data class MiniMarksRow(
    val label: String,
    val cells: List<BigDecimal?>,
    val total: BigDecimal?,
    /** The semester the row belongs to. */
    val semester: Int,
)
