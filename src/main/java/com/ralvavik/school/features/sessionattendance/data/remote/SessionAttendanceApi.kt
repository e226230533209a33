/*
 * Declares the session-attendance remote calls as Retrofit suspend functions. Three GET requests
 * read teacher class-subject assignments, students and employees, each filtered by a schoolId
 * query parameter. One POST saves a class session together with its attendance. Every call wraps
 * its payload in SessionEnvelope, which callers unwrap before using the list or response.
 */
package com.ralvavik.school.features.sessionattendance.data.remote

import com.ralvavik.school.features.sessionattendance.data.remote.dto.ClassGroupSubjectTeacherDto
import com.ralvavik.school.features.sessionattendance.data.remote.dto.EmployeeLiteDto
import com.ralvavik.school.features.sessionattendance.data.remote.dto.SessionAttendanceRequestDto
import com.ralvavik.school.features.sessionattendance.data.remote.dto.SessionAttendanceResponseDto
import com.ralvavik.school.features.sessionattendance.data.remote.dto.SessionEnvelope
import com.ralvavik.school.features.sessionattendance.data.remote.dto.StudentLiteDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SessionAttendanceApi {
    @GET("api/ClassGroupSubjectTeacher")
    suspend fun getAssignments(@Query("schoolId") schoolId: Int): SessionEnvelope<List<ClassGroupSubjectTeacherDto>>

    /**
     * Both values go out as query parameters, which narrows the student list to one class group
     * within the school.
     */
    @GET("api/Student")
    suspend fun getStudents(
        @Query("schoolId") schoolId: Int,
        @Query("classGroupId") classGroupId: Int,
    ): SessionEnvelope<List<StudentLiteDto>>

    @GET("api/Employee")
    suspend fun getEmployees(@Query("schoolId") schoolId: Int): SessionEnvelope<List<EmployeeLiteDto>>

    @POST("api/TeacherClassSession/with-attendance")
    suspend fun saveSession(@Body request: SessionAttendanceRequestDto): SessionEnvelope<SessionAttendanceResponseDto>
}
