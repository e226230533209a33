package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** One labelled salary line. */
internal data class SalaryLine(val label: String, val value: Double, val icon: ImageVector, val color: Color, val total: Boolean = false, val key: String = "")
