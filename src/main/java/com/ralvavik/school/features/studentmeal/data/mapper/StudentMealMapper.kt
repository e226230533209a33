/*
 * Copies a network meal record into the domain StudentMealItem field for field, with no renaming,
 * conversion or defaults.
 */
package com.ralvavik.school.features.studentmeal.data.mapper

import com.ralvavik.school.features.studentmeal.data.remote.dto.StudentMealItemDto
import com.ralvavik.school.features.studentmeal.domain.model.StudentMealItem

/**
 * Each value passes through unchanged, so the domain item holds exactly what the server sent.
 */
fun StudentMealItemDto.toDomain(): StudentMealItem = StudentMealItem(
    id           = id,
    servedDate   = servedDate,
    servedTime   = servedTime,
    quantity     = quantity,
    notes        = notes,
    menu         = menu,
    mealTime     = mealTime,
    mealHour     = mealHour,
    dayOfWeek    = dayOfWeek,
    weekNumber   = weekNumber,
    imagePath    = imagePath,
    servedBy     = servedBy,
)
