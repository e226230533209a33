package com.ralvavik.school.features.chatgroup.data

/**
 * One department block of the staff directory.
 */
data class StaffSection(
    val departmentId: Int,
    val title: String,
    val people: List<StaffPerson>
)
