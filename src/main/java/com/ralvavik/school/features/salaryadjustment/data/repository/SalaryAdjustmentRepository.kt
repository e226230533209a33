package com.ralvavik.school.features.salaryadjustment.data.repository

import com.ralvavik.school.features.salaryadjustment.data.mapper.toDomain
import com.ralvavik.school.features.salaryadjustment.data.remote.SalaryAdjustmentApi
import com.ralvavik.school.features.salaryadjustment.data.remote.dto.EmployeeDropdownDto
import com.ralvavik.school.features.salaryadjustment.data.remote.dto.SalaryAdjustmentInsertDto
import com.ralvavik.school.features.salaryadjustment.domain.model.SalaryAdjustment
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Plain wrapper around [SalaryAdjustmentApi]. No local cache.
 *
 * `employeeDropdown` loads the employee list and `bulkInsert` sends an array
 * of rows in one request.
 */
@Singleton
class SalaryAdjustmentRepository @Inject constructor(
    private val api: SalaryAdjustmentApi
) {
    suspend fun forUser(userId: Int): List<SalaryAdjustment> {
        val dto = api.getByUserId(userId)
        if (!dto.success) error(dto.message ?: "Server rejected request")
        // A successful response whose data is null yields an empty list, not an error.
        return dto.data.orEmpty().map { it.toDomain() }
    }

    /** Employee list for the dropdown. */
    suspend fun employeeDropdown(userId: Int): List<EmployeeDropdownDto> {
        val dto = api.getEmployeeDropdownByUser(userId)
        if (!dto.success) error(dto.message ?: "Server rejected request")
        return dto.data.orEmpty()
    }

    suspend fun bulkInsert(callerUserId: Int, rows: List<SalaryAdjustmentInsertDto>): Int {
        val dto = api.bulkInsert(callerUserId, rows)
        // The bulk response is checked through isSuccess rather than success, and its integer data
        // is returned unchanged.
        if (!dto.isSuccess) error(dto.message ?: "Server rejected bulk insert")
        return dto.data
    }
}
