package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.PointItemDto
import java.time.LocalDate

/** Items that were not undone and fall on [date], newest first. */
internal fun todayItemsOf(items: List<PointItemDto>, date: LocalDate): List<PointItemDto> =
    items.filter { !it.undone && pointsDateOf(it.at) == date }
        .sortedWith(newestFirst)
