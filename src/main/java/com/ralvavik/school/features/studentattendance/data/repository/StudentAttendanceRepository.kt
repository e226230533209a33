package com.ralvavik.school.features.studentattendance.data.repository

import com.ralvavik.school.features.studentattendance.data.mapper.toDomain
import com.ralvavik.school.features.studentattendance.data.remote.StudentAttendanceApi
import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceRow
import com.ralvavik.school.features.studentattendance.domain.model.TeacherRecordedAttendanceRow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudentAttendanceRepository @Inject constructor(
    private val api: StudentAttendanceApi
) {

    suspend fun myLast7Days(userId: Int): List<MyAttendanceRow> {
        val response = api.getMyLast7Days(userId)
        // A rejected response throws IllegalStateException with the server message, or a fixed
        // fallback text when that message is null, so callers must catch it.
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        // Null data becomes an empty list, so a successful response without a payload is not an
        // error.
        return response.data.orEmpty().map { it.toDomain() }
    }

    suspend fun teacherLast7Days(userId: Int): List<TeacherRecordedAttendanceRow> {
        val response = api.getTeacherLast7Days(userId)
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        return response.data.orEmpty().map { it.toDomain() }
    }
}
