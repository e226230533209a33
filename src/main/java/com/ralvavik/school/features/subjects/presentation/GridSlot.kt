package com.ralvavik.school.features.subjects.presentation

/**
 * One cell of the grid: a class group taught one of your subjects in one lesson slot of a week day.
 */
data class GridSlot(
    val subjectId: Int,
    val subjectName: String,
    val classGroupId: Int,
    val classLabel: String,
    val weekDayId: Int,
    val lesson: Int,
)
