package com.ralvavik.school.features.absencesummary.data.remote

import com.ralvavik.school.features.absencesummary.data.remote.dto.AbsenceWithExcusesDto
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.GET
import retrofit2.http.Query

/** Absence summary of the user's scope together with the excuses of its students. */
interface AbsenceSummaryApi {

    @GET("api/StudentAttendance/absence-with-excuses")
    suspend fun getAbsenceWithExcuses(
        @Query("userId") userId: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("onlyActive") onlyActive: Boolean,
    ): ApiResponseDto<AbsenceWithExcusesDto>
}
