/*
 * Fetches a user's allowed zone through CheckZoneApi and returns it as a Result, turning both
 * thrown errors and empty responses into failures.
 */
package com.ralvavik.school.features.checkzone.data.repository

import com.ralvavik.school.features.checkzone.data.mapper.toDomain
import com.ralvavik.school.features.checkzone.data.remote.CheckZoneApi
import com.ralvavik.school.features.checkzone.domain.model.AllowedZone
import com.ralvavik.school.features.checkzone.domain.repository.CheckZoneRepository
import javax.inject.Inject

class CheckZoneRepositoryImpl @Inject constructor(
    private val api: CheckZoneApi
) : CheckZoneRepository {

    /**
     * runCatching wraps exceptions from the call, decoding and the error() below as Result.failure
     * instead of throwing.
     */
    override suspend fun getAllowedZone(userId: Int): Result<AllowedZone> = runCatching {

        val response = api.getAllowedLocation(userId)

        // A null data field raises IllegalStateException with the server message. For example,
        // data=null and message=null gives the fixed default text.
        response.data?.toDomain()
            ?: error(response.message ?: "No allowed zone found for this user.")
    }
}
