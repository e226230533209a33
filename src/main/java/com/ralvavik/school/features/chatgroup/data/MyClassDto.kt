/*
 * Serializable form of a class group, carrying mentor id and student count beside the teacher
 * list.
 */
package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

/**
 * Defaults on every property make each key optional when decoding.
 */
@Serializable
data class MyClassDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val mentorUserId: Int? = null,
    val mentorName: String? = null,
    val students: Int? = null,
    val teachers: List<MyClassTeacherDto>? = null,
)
