package com.ralvavik.school.features.weeklyreport.presentation

/** One column of the grid: its label and its max mark. */
internal data class GridColumn(val label: String, val max: Int)
