/*
 * Holds one teacher of a class group; subject, weekly lessons and photo may be absent.
 */
package com.ralvavik.school.features.chatgroup.data

data class ClassTeacher(
    val userId: Int,
    val name: String,
    val subject: String?,
    val lessonsPerWeek: Int?,
    val isMentor: Boolean,
    val photoUrl: String?,
)
