package com.ralvavik.school.features.busassignment.domain.model

/** A student that can be assigned to a bus, with their current driver if any. */
data class AssignableStudent(
    val id: Int,
    val name: String,
    val code: String?,
    val classGroupName: String?,
    val departmentName: String?,
    val neighborhood: String?,
    val driverId: Int?,
    val driverName: String?,
    val busNumber: String?,
)
