package com.ralvavik.school.features.studentmeal.domain.model

/**
 * Dates and times are held as plain strings; nothing here parses or validates them.
 */
data class StudentMealItem(
    val id: Int,
    val servedDate: String,
    val servedTime: String,
    val quantity: Int,
    val notes: String,
    val menu: String,
    val mealTime: String,
    val mealHour: String,
    val dayOfWeek: String,
    val weekNumber: Int,
    val imagePath: String,
    val servedBy: String
)
