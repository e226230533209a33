package com.ralvavik.school.features.studentcontacts.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.studentcontacts.data.remote.dto.StudentContactsDto
import retrofit2.http.GET
import retrofit2.http.Path

/** Retrofit endpoints for the student-contacts module. */
interface StudentContactsApi {

    /** Contact bundle for the given user id. */
    @GET("api/StudentContacts/GetByUserId/{userId}")
    suspend fun getByUserId(
        @Path("userId") userId: Int
    ): ApiResponseDto<StudentContactsDto>
}
