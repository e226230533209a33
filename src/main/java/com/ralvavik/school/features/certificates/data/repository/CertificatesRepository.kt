package com.ralvavik.school.features.certificates.data.repository

import com.ralvavik.school.features.certificates.data.mapper.toDomain
import com.ralvavik.school.features.certificates.data.remote.CertificatesApi
import com.ralvavik.school.features.certificates.domain.model.Certificate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Data-layer repository for the certificates feature.
 *
 * Two lookup modes:
 * - **getByUserId** — by the app user's id.
 * - **getByExternalCode** — by an external code.
 *
 * Both surface errors via the thrown exception so callers handle them with
 * a single try/catch. The ApiResponseDto envelope's `success` flag is
 * checked here; callers downstream never see the wrapper.
 */
@Singleton
class CertificatesRepository @Inject constructor(
    private val api: CertificatesApi
) {

    suspend fun getByUserId(userId: Int): List<Certificate> {
        val resp = api.getByUserId(userId)
        // A false success flag throws even if data is present; the server message is used when
        // non-null, else the fixed fallback text.
        if (!resp.success) throw IllegalStateException(resp.message ?: "Server rejected certificates fetch")
        // A successful response with null data yields an empty list rather than an error.
        return resp.data.orEmpty().map { it.toDomain() }
    }

    suspend fun getByExternalCode(externalCode: String): List<Certificate> {
        val resp = api.getByExternalCode(externalCode)
        if (!resp.success) throw IllegalStateException(resp.message ?: "Server rejected certificates fetch")
        return resp.data.orEmpty().map { it.toDomain() }
    }
}
