/*
 * Wraps each EmployeeLeaveApi call in a suspend function that checks the response's success flag.
 * When the flag is false it throws through error, using the server message or a fixed fallback.
 * Read methods turn a missing data payload into an empty list, and the leave lists are mapped to
 * the domain model. Write methods return nothing on success.
 */
package com.ralvavik.school.features.employeeleave.data.repository

import com.ralvavik.school.features.employeeleave.data.mapper.toDomain
import com.ralvavik.school.features.employeeleave.data.remote.EmployeeLeaveApi
import com.ralvavik.school.features.employeeleave.data.remote.dto.AddableEmployeeDto
import com.ralvavik.school.features.employeeleave.data.remote.dto.CreateLeaveBody
import com.ralvavik.school.features.employeeleave.data.remote.dto.EditLeaveBody
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bridges the EmployeeLeave data source (list, employee self-edit/delete, principal add) and
 * the UI layer.
 */
@Singleton
class EmployeeLeaveRepository @Inject constructor(
    private val api: EmployeeLeaveApi,
) {
    suspend fun forUser(userId: Int): List<EmployeeLeave> {
        val response = api.getByUserId(userId)
        // A false success flag throws IllegalStateException, so callers must catch it; a null
        // message falls back to the fixed text.
        if (!response.success) error(response.message ?: "Server rejected request")
        // A null data field gives an empty list rather than an error.
        return response.data.orEmpty().map { it.toDomain() }
    }

    /** The caller's own leaves for a date range. */
    suspend fun mine(from: String, to: String): List<EmployeeLeave> {
        val response = api.getMine(from, to)
        if (!response.success) error(response.message ?: "Server rejected request")
        return response.data.orEmpty().map { it.toDomain() }
    }

    suspend fun editMine(id: Int, body: EditLeaveBody) {
        val response = api.editMine(id, body)
        if (!response.success) error(response.message ?: "Could not save the leave")
    }

    suspend fun deleteMine(id: Int) {
        val response = api.deleteMine(id)
        if (!response.success) error(response.message ?: "Could not delete the leave")
    }

    /** Employees the given user may add leave for. */
    suspend fun addableEmployees(userId: Int): List<AddableEmployeeDto> {
        val response = api.getAddableEmployees(userId)
        if (!response.success) error(response.message ?: "Failed to load employees")
        // Unlike the leave lists, these entries stay as DTOs and are not mapped to the domain.
        return response.data.orEmpty()
    }

    /** Adds a leave on behalf of an employee. */
    suspend fun principalCreate(createdByUserId: Int, body: CreateLeaveBody) {
        val response = api.principalCreate(createdByUserId, body)
        if (!response.success) error(response.message ?: "Failed to add leave")
    }
}
