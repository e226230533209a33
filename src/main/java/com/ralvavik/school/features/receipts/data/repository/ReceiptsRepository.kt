package com.ralvavik.school.features.receipts.data.repository

import com.ralvavik.school.features.receipts.data.mapper.toDomain
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.domain.model.FullReceipt
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReceiptsRepository @Inject constructor(
    private val api: ReceiptsApi,
) {
    /**
     * Fetches the full receipt detail for a student.
     * Throws when the server rejects the request or returns no data,
     * using the server's message when one is given.
     */
    suspend fun getFullByUserId(userId: Int): FullReceipt {
        val response = api.getFullByUserId(userId)
        val dto = response.data
        if (!response.success || dto == null) {
            throw IllegalStateException(response.message ?: "Server rejected receipts fetch")
        }
        return dto.toDomain()
    }
}
