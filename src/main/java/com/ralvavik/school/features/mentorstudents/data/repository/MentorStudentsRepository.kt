/*
 * Fetches a mentor's students by user id and maps them to domain rows. A bad HTTP status, a
 * missing body or success=false each raise IllegalStateException. The checks run in that order,
 * and rows are mapped only after all three pass.
 */
package com.ralvavik.school.features.mentorstudents.data.repository

import com.ralvavik.school.features.mentorstudents.data.remote.MentorStudentsApi
import com.ralvavik.school.features.mentorstudents.domain.model.MentorStudent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MentorStudentsRepository @Inject constructor(
    private val api: MentorStudentsApi,
) {
    suspend fun getByMentorUserId(userId: Int): List<MentorStudent> {
        val response = api.getStudentsByUser(userId)
        if (!response.isSuccessful) {
            throw IllegalStateException("HTTP ${response.code()} from ${response.raw().request.url}")
        }
        val envelope = response.body() ?: throw IllegalStateException("Empty response body")
        if (!envelope.success) {
            // A null message falls back to fixed text, so the error always carries one.
            throw IllegalStateException(envelope.message ?: "Server returned success=false")
        }
        // Null data gives an empty list, and each null string field becomes an empty string.
        return (envelope.data ?: emptyList()).map {
            MentorStudent(
                teacher = it.teacher.orEmpty(),
                className = it.className.orEmpty(),
                groupName = it.group.orEmpty(),
                student = it.student.orEmpty(),
                externalCode = it.externalCode.orEmpty(),
            )
        }
    }
}
