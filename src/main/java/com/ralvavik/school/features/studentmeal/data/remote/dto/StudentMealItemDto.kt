/*
 * Holds one served-meal record for kotlinx.serialization; every property has a default, so absent
 * keys decode as 0 or empty strings.
 */
package com.ralvavik.school.features.studentmeal.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentMealItemDto(
    val id: Int = 0,
    val servedDate: String = "",
    val servedTime: String = "",
    val quantity: Int = 0,
    val notes: String = "",
    val menu: String = "",
    val mealTime: String = "",
    val mealHour: String = "",
    val dayOfWeek: String = "",
    val weekNumber: Int = 0,
    val imagePath: String = "",
    val servedBy: String = ""
)
