package com.ralvavik.school.features.chatgroup.data

/**
 * Only subjects is declared mutable; classes and mentorOf are typed read-only.
 */
data class VpTeacher(
    val userId: Int,
    val name: String,
    val photoUrl: String?,
    val subjects: ArrayList<GroupSubject>,
    val lessonsPerWeek: Int?,
    val classes: List<GroupClass>,
    val mentorOf: List<GroupClass>
)
