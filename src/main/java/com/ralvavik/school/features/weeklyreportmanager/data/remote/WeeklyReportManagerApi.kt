/*
 * Retrofit endpoints for weekly student reports: one lists a summary per teacher, and the other
 * gives one teacher's class statuses by teacherUserId. Both take optional date bounds as strings.
 */
package com.ralvavik.school.features.weeklyreportmanager.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.weeklyreportmanager.data.remote.dto.ClassStatusDto
import com.ralvavik.school.features.weeklyreportmanager.data.remote.dto.TeacherSummaryDto
import retrofit2.http.GET
import retrofit2.http.Query

interface WeeklyReportManagerApi {

    @GET("api/StudentWeeklyReport/manager-summary")
    suspend fun managerSummary(
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?
    ): ApiResponseDto<List<TeacherSummaryDto>>

    @GET("api/StudentWeeklyReport/teacher-classes-status")
    suspend fun teacherClassesStatus(
        @Query("teacherUserId") teacherUserId: Int,
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?
    ): ApiResponseDto<List<ClassStatusDto>>
}
