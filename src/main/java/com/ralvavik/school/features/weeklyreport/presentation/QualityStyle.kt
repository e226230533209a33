package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** أيقونة/لون حسب درجة الجودة. لون العنوان يساوي اللون ما لم يُحدَّد غيره. */
internal data class QualityStyle(val icon: ImageVector, val color: Color, val titleColor: Color = color)
