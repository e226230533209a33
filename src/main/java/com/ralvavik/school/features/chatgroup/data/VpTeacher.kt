package com.ralvavik.school.features.chatgroup.data

/**
 * Subjects, class names and the classes the teacher mentors, as shown in « Mes enseignants ».
 */
data class VpTeacher(
    val userId: Int,
    val name: String,
    val photoUrl: String?,
    val subjects: List<String>,
    val lessonsPerWeek: Int?,
    val classes: List<String>,
    val mentorClasses: List<String>
)
