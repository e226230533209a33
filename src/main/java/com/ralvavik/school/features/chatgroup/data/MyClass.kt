package com.ralvavik.school.features.chatgroup.data

/**
 * Класс и его учителя с присвоенными предметами.
 */
data class MyClass(
    val classGroupId: Int,
    val className: String,
    val mentorName: String?,
    val teachers: ArrayList<ClassTeacher>,
)
