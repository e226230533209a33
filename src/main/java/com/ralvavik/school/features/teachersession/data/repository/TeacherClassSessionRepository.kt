/*
 * Loads a school's sessions through the API, maps each to the domain model and can filter them to
 * one user on the client.
 */
package com.ralvavik.school.features.teachersession.data.repository

import com.ralvavik.school.features.teachersession.data.mapper.toDomain
import com.ralvavik.school.features.teachersession.data.remote.TeacherClassSessionApi
import com.ralvavik.school.features.teachersession.domain.model.TeacherClassSession
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TeacherClassSessionRepository @Inject constructor(
    private val api: TeacherClassSessionApi
) {
    suspend fun getSessions(schoolId: Int, userId: Int? = null): List<TeacherClassSession> {
        val r = api.getBySchool(schoolId)
        // A failed response and missing data both give an empty list, the same result as a school
        // with no sessions.
        if (!r.success || r.data == null) return emptyList()
        val all = r.data.map { it.toDomain() }
        // A null, zero or negative userId returns all sessions; userId 7 keeps only those with
        // userId 7.
        return if (userId != null && userId > 0) all.filter { it.userId == userId } else all
    }
}
