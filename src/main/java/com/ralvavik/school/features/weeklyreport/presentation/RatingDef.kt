package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.ui.graphics.vector.ImageVector

/** تعريف تقييم: المفتاح والتسمية والأيقونة. */
internal data class RatingDef(val key: RatingKey, val label: String, val icon: ImageVector)
