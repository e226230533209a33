/*
 * Loads a user's unpaid installments from the API, writes each accepted response to the shared
 * list cache under a per-user key, and maps the DTOs to domain models. loadCacheFirst calls
 * forUser first and reads the stored copy through getCachedForUser only when that call throws,
 * keeping the error in either outcome.
 */
package com.ralvavik.school.features.unpaidinstallments.data.repository

import android.util.Log
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.unpaidinstallments.data.mapper.toDomain
import com.ralvavik.school.features.unpaidinstallments.data.remote.UnpaidInstallmentsApi
import com.ralvavik.school.features.unpaidinstallments.data.remote.dto.UnpaidInstallmentsCacheDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UnpaidInstallmentsRepository @Inject constructor(
    private val api: UnpaidInstallmentsApi,
    private val listCache: ListCache,
) {
    /**
     * One key per user, e.g. user 42 gives "unpaid:42"; put, get and savedAt must all use it.
     */
    private fun cacheKey(userId: Int) = "unpaid:$userId"

    /** Fetches from the network and throws on failure. */
    suspend fun forUser(userId: Int): UnpaidInstallmentsResult {
        val response = api.getByUserId(userId)
        // Throws before the cache write, so a rejected response leaves the previously stored
        // payload in place.
        if (!response.success) error(response.message ?: "Server rejected request")
        // Missing data counts as an empty list and is cached too, replacing any earlier list for
        // this user.
        val students = response.data ?: emptyList()
        // Stores the raw DTOs, not domain models, so every cache read maps them again.
        listCache.put(
            cacheKey(userId), UnpaidInstallmentsCacheDto.serializer(),
            UnpaidInstallmentsCacheDto(
                students = students,
                canViewMoney = response.canViewMoney,
                canViewCertificates = response.canViewCertificates,
                studentCounts = response.studentCounts,
            ),
        )
        return UnpaidInstallmentsResult(
            students = students.map { it.toDomain() },
            canViewMoney = response.canViewMoney,
            canViewCertificates = response.canViewCertificates,
            studentCounts = response.studentCounts,
        )
    }

    /** Reads the cached payload without touching the network. */
    suspend fun getCachedForUser(userId: Int): Pair<UnpaidInstallmentsResult, Long?>? {
        val key = cacheKey(userId)
        // No entry under this key yields null, which the caller treats as having nothing to show.
        val dto = listCache.get(key, UnpaidInstallmentsCacheDto.serializer()) ?: return null
        val result = UnpaidInstallmentsResult(
            students = dto.students.map { it.toDomain() },
            canViewMoney = dto.canViewMoney,
            canViewCertificates = dto.canViewCertificates,
            studentCounts = dto.studentCounts,
        )
        return result to listCache.savedAt(key)
    }

    /** Network-first; falls back to cache only on failure. */
    suspend fun loadCacheFirst(userId: Int): UnpaidInstallmentsLoaded {
        // On success the return inside map leaves loadCacheFirst at once, so the code below runs
        // only after forUser has thrown.
        val netErr = runCatching { forUser(userId) }
            .map { return UnpaidInstallmentsLoaded(result = it, fromCache = false, updatedAt = null) }
            .exceptionOrNull()

        Log.w("UnpaidInstallRepo", "loadCacheFirst failed: ${netErr?.message}")

        val cached = getCachedForUser(userId)
        return if (cached != null) {
            UnpaidInstallmentsLoaded(
                result = cached.first, fromCache = true,
                updatedAt = cached.second, error = netErr,
            )
        } else {
            // Neither network nor cache produced data, so only the error is reported.
            UnpaidInstallmentsLoaded(result = null, fromCache = false, updatedAt = null, error = netErr)
        }
    }
}
