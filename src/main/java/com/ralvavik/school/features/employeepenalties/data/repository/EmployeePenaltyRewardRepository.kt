/*
 * Fetches and submits employee penalty and reward records through the injected API. It turns each
 * response envelope into either a plain result or a thrown IllegalStateException. Each method
 * awaits one call and checks its success flag before using any data. Failures carry the server's
 * message, or a fixed fallback text when the message is null.
 */
package com.ralvavik.school.features.employeepenalties.data.repository

import com.ralvavik.school.features.employeepenalties.data.mapper.toDomain
import com.ralvavik.school.features.employeepenalties.data.remote.EmployeePenaltyRewardApi
import com.ralvavik.school.features.employeepenalties.data.remote.dto.AddablePrEmployeeDto
import com.ralvavik.school.features.employeepenalties.data.remote.dto.CreatePenaltyRewardBody
import com.ralvavik.school.features.employeepenalties.domain.model.EmployeePenaltyReward
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EmployeePenaltyRewardRepository @Inject constructor(
    private val api: EmployeePenaltyRewardApi,
) {
    suspend fun forUser(userId: Int): List<EmployeePenaltyReward> {
        val body = api.getByUserId(userId)
        // A successful response with null data returns an empty list rather than failing.
        if (!body.success) error(body.message ?: "Server rejected request")
        return body.data.orEmpty().map { it.toDomain() }
    }

    suspend fun addableEmployees(userId: Int): List<AddablePrEmployeeDto> {
        val body = api.getAddableEmployees(userId)
        if (!body.success) error(body.message ?: "Failed to load employees")
        // Unlike forUser, these results stay as transfer objects with no domain mapping.
        return body.data.orEmpty()
    }

    suspend fun principalCreate(createdByUserId: Int, body: CreatePenaltyRewardBody) {
        val response = api.principalCreate(createdByUserId, body)
        if (!response.success) error(response.message ?: "Failed to add record")
    }
}
