/*
 * Retrofit GET endpoints that return assignment lists inside an envelope. The id fills the path
 * segment, so employee 7 requests api/ClassGroupSubjectTeacher/by-employee/7.
 */
package com.ralvavik.school.features.subjects.data

import retrofit2.http.GET
import retrofit2.http.Path

interface SubjectsApi {

    @GET("api/ClassGroupSubjectTeacher/by-employee/{employeeId}")
    suspend fun getAssignmentsByEmployee(
        @Path("employeeId") employeeId: Int
    ): ApiEnvelope<List<SubjectAssignmentDto>>

    @GET("api/ClassGroupSubjectTeacher/by-student/{studentId}")
    suspend fun getAssignmentsByStudent(
        @Path("studentId") studentId: Int
    ): ApiEnvelope<List<SubjectAssignmentDto>>
}
