/*
 * One student row of a mentor's list, held as plain strings.
 */
package com.ralvavik.school.features.mentorstudents.domain.model

data class MentorStudent(
    val teacher: String,
    val className: String,
    val groupName: String,
    val student: String,
    val externalCode: String
)
