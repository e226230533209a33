/*
 * Holds a bus-assignment overview (the drivers plus total, assigned and unassigned student counts)
 * for kotlinx.serialization.
 */
package com.ralvavik.school.features.busassignment.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON fields decode as an empty list or zero.
 */
@Serializable
data class OverviewDto(
    val drivers: List<OverviewDriverDto> = emptyList(),
    val totalStudents: Int = 0,
    val assignedStudents: Int = 0,
    val unassignedStudents: Int = 0
)
