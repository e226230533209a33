/*
 * Models one timetable week for kotlinx.serialization, carrying its days, bell times and lessons
 * as nested objects.
 */
package com.ralvavik.school.features.timetable.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes instead of throwing a
 * missing-field error.
 */
@Serializable
data class TimetableWeekDto(
    val kind: String = "",
    val id: Int = 0,
    val title: String? = null,
    val subtitle: String? = null,
    val departmentName: String? = null,
    val lessonCount: Int = 0,
    val groups: List<String> = emptyList(),
    val days: List<TimetableDayDto> = emptyList(),
    val bells: List<TimetableBellDto> = emptyList(),
    val lessons: List<TimetableLessonDto> = emptyList()
)
