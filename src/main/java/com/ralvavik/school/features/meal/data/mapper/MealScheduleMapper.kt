/*
 * Converts a meal schedule record decoded from the API into the domain model.
 */
package com.ralvavik.school.features.meal.data.mapper

import com.ralvavik.school.features.meal.data.remote.dto.MealScheduleDto
import com.ralvavik.school.features.meal.domain.model.MealSchedule

/**
 * Copies each field by name except schoolId, which is dropped; the nullable image and department
 * values carry over as they are.
 */
fun MealScheduleDto.toDomain(): MealSchedule = MealSchedule(
    id = id,
    weekNumber = weekNumber,
    dayOfWeek = dayOfWeek,
    mealTime = mealTime,
    mealTimeHour = mealTimeHour,
    menu = menu,
    imagePath = imagePath,
    sequence = sequence,
    departmentId = departmentId,
    departmentName = departmentName,
    isActive = isActive,
)
