/*
 * Retrofit call fetching students for a user id; returning Response lets callers check HTTP status
 * before reading the envelope body.
 */
package com.ralvavik.school.features.mentorstudents.data.remote

import com.ralvavik.school.features.mentorstudents.data.remote.dto.MentorStudentsEnvelope
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface MentorStudentsApi {

    @GET("api/EmployeeClassMentor/students/{userId}")
    suspend fun getStudentsByUser(
        @Path("userId") userId: Int
    ): Response<MentorStudentsEnvelope>
}
