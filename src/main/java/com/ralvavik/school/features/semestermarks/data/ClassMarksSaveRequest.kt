/*
 * Serializable save payload holding the marks rows for one class group, subject and term, plus a
 * client request id.
 */
package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable

@Serializable
data class ClassMarksSaveRequest(
    val classGroupId: Int,
    val subjectId: Int,
    val term: Int,
    val clientRequestId: String,
    val rows: List<ClassMarksRow>,
)
