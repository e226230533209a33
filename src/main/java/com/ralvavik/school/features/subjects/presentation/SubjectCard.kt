/*
 * Holds one subject's display data, and ScreenPhase.from reads an empty list of these as
 * NO_RESULTS.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.ui.graphics.Color

data class SubjectCard(
    val subjectId: Int,
    val subjectName: String,
    val lessonsPerWeek: Int,
    val classGroups: List<ClassGroupChip>,
    val accent: Color
)
