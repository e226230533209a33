package com.ralvavik.school.features.weeklyreport.presentation

/** One mini-marks column: its label and its max mark. */
internal data class MiniMarksColumn(val label: String, val max: Int)
