package com.ralvavik.school.features.employeepenalties.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.employeepenalties.data.remote.dto.AddablePrEmployeeDto
import com.ralvavik.school.features.employeepenalties.data.remote.dto.CreatePenaltyRewardBody
import com.ralvavik.school.features.employeepenalties.data.remote.dto.EmployeePenaltyRewardDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API REST du registre des pénalités & récompenses.
 */
interface EmployeePenaltyRewardApi {

    /** GET /api/EmployeePenaltyReward/addable-employees/{userId} */
    @GET("api/EmployeePenaltyReward/addable-employees/{userId}")
    suspend fun getAddableEmployees(
        @Path("userId") userId: Int,
    ): ApiResponseDto<List<AddablePrEmployeeDto>>

    /** GET /api/EmployeePenaltyReward/by-user/{userId} */
    @GET("api/EmployeePenaltyReward/by-user/{userId}")
    suspend fun getByUserId(
        @Path("userId") userId: Int,
    ): ApiResponseDto<List<EmployeePenaltyRewardDto>>

    /**
     * POST /api/EmployeePenaltyReward/principal-create
     * Le `createdByUserId` est envoyé en query param, le reste dans le body.
     */
    @POST("api/EmployeePenaltyReward/principal-create")
    suspend fun principalCreate(
        @Query("createdByUserId") createdByUserId: Int,
        @Body body: CreatePenaltyRewardBody,
    ): ApiResponseDto<Int>
}
