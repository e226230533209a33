package com.ralvavik.school.features.chatgroup.data

/** One staff member in a staff list. */
data class StaffPerson(
    val userId: Int,
    val name: String,
    val photoUrl: String?,
    /** Raw role token. */
    val role: String?,
    val subject: String?,
    val classes: List<String>,
    val departmentId: Int,
    val departmentName: String,
    /** Assigned role/title. */
    val title: String?,
    val schoolId: Int,
    val schoolName: String?,
)
