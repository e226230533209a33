/*
 * Fetches teacher-subject assignments by employee or student id through the API. It rejects
 * envelopes not marked successful and maps each DTO to a domain row.
 */
package com.ralvavik.school.features.subjects.data

import com.ralvavik.school.features.subjects.presentation.SubjectRepository
import com.ralvavik.school.features.subjects.presentation.TeacherAssignmentRow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SubjectRepositoryImpl @Inject constructor(
    private val api: SubjectsApi
) : SubjectRepository {

    override suspend fun getAssignmentsByEmployee(employeeId: Int): List<TeacherAssignmentRow> {
        val env = api.getAssignmentsByEmployee(employeeId)
        // A false success flag throws IllegalStateException with the server message or a default
        // text, and a null data list becomes an empty list.
        if (!env.success) throw IllegalStateException(env.message ?: "Server returned success=false")
        return env.data.orEmpty().map { it.toDomain() }
    }

    override suspend fun getAssignmentsByStudent(studentId: Int): List<TeacherAssignmentRow> {
        val env = api.getAssignmentsByStudent(studentId)
        if (!env.success) throw IllegalStateException(env.message ?: "Server returned success=false")
        return env.data.orEmpty().map { it.toDomain() }
    }
}
