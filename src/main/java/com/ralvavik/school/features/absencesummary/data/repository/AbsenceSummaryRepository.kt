/*
 * Loads per-student absence summaries and their excuse records for a user and date scope, caches
 * the raw response, and maps it into an AbsenceBundle. fetchAll makes the network call and writes
 * the cache; getCached reads the same entry back; loadCacheFirst tries fetchAll and falls back to
 * getCached. fetchAll and getCached share an entry only through cacheKey, so they must be given
 * identical scope arguments to meet.
 */
package com.ralvavik.school.features.absencesummary.data.repository

import android.util.Log

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.absencesummary.data.remote.AbsenceSummaryApi
import com.ralvavik.school.features.absencesummary.data.remote.dto.AbsenceWithExcusesDto
import com.ralvavik.school.features.absencesummary.domain.model.AbsenceSummary
import com.ralvavik.school.features.absencesummary.domain.model.ExcuseRecord

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

@Singleton
class AbsenceSummaryRepository @Inject constructor(
    private val api: AbsenceSummaryApi,
    private val listCache: ListCache,
) {

    /**
     * Every scope argument goes into the key; null dates become empty segments, so userId 7 with
     * no dates and onlyActive true gives "absence:7:::true".
     */
    private fun cacheKey(userId: Int, startDate: String?, endDate: String?, onlyActive: Boolean): String =
        "absence:$userId:${startDate ?: ""}:${endDate ?: ""}:$onlyActive"

    /**
     * Single API round-trip pulls both the summary and the excuses for the
     * scope. The response is stored in the list cache. Throws when the
     * request fails or the server rejects it.
     */
    suspend fun fetchAll(
        userId: Int,
        startDate: String?,
        endDate: String?,
        onlyActive: Boolean,
    ): AbsenceBundle {
        val response = api.getAbsenceWithExcuses(userId, startDate, endDate, onlyActive)
        // Throwing here comes before the cache write, so a rejected response never replaces what
        // is already cached.
        if (!response.success) {
            throw IllegalStateException(response.message ?: "Server rejected request")
        }
        // A successful response without data still overwrites the cache entry, with a
        // default-constructed DTO.
        val dto = response.data ?: AbsenceWithExcusesDto()
        listCache.put(
            key = cacheKey(userId, startDate, endDate, onlyActive),
            serializer = AbsenceWithExcusesDto.serializer(),
            value = dto,
        )
        // The cache holds the raw DTO rather than the mapped bundle, so both fetchAll and
        // getCached go through the same toBundle mapping.
        return dto.toBundle()
    }

    /**
     * Pull whatever's cached for the given scope together with its save
     * time. Returns null when there is nothing cached.
     */
    suspend fun getCached(
        userId: Int,
        startDate: String?,
        endDate: String?,
        onlyActive: Boolean,
    ): Pair<AbsenceBundle, Long?>? {
        val key = cacheKey(userId, startDate, endDate, onlyActive)
        val dto = listCache.get(key, AbsenceWithExcusesDto.serializer()) ?: return null
        val bundle = dto.toBundle()
        val ts = listCache.savedAt(key)
        return bundle to ts
    }

    /**
     * Tries the network first. On failure falls back to the cached bundle
     * (if any) and carries the error along.
     */
    suspend fun loadCacheFirst(
        userId: Int,
        startDate: String?,
        endDate: String?,
        onlyActive: Boolean,
    ): AbsenceLoaded {
        val fresh = runCatching { fetchAll(userId, startDate, endDate, onlyActive) }
        // Cancellation is rethrown so that runCatching does not swallow coroutine cancellation and
        // turn it into a fallback to the cache.
        fresh.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        if (fresh.isSuccess) {
            // Fresh results carry no timestamp; only cache hits report updatedAt.
            return AbsenceLoaded(
                bundle = fresh.getOrNull()!!,
                fromCache = false,
                updatedAt = null,
            )
        }
        Log.w("AbsenceSummaryRepo", "loadCacheFirst failed: ${fresh.exceptionOrNull()?.message}")
        // The cache is read only after a network failure, and any exception from this read
        // propagates to the caller.
        val cached = getCached(userId, startDate, endDate, onlyActive)
        return if (cached != null) {
            AbsenceLoaded(
                bundle = cached.first,
                fromCache = true,
                updatedAt = cached.second,
                error = fresh.exceptionOrNull(),
            )
        } else {
            // With neither network data nor a cache entry, the caller gets only the error.
            AbsenceLoaded(
                bundle = null,
                fromCache = false,
                updatedAt = null,
                error = fresh.exceptionOrNull(),
            )
        }
    }

    private fun AbsenceWithExcusesDto.toBundle(): AbsenceBundle {
        // Missing names, class groups and school names become "—" before trimming, while a missing
        // department becomes empty.
        val mapped = summary.map {
            AbsenceSummary(
                studentId = it.studentId,
                fullName = (it.fullName ?: "—").trim(),
                classGroup = (it.classGroup ?: "—").trim(),
                department = it.department?.trim().orEmpty(),
                totalAbsentClasses = it.totalAbsentClasses,
                fullDaysAbsent = it.fullDaysAbsent,
                partialClasses = it.partialClasses,
                totalAbsentDays = it.totalAbsentDays,
                totalExcuses = it.totalExcuses,
                totalExcuseDays = it.totalExcuseDays,
                schoolId = it.schoolId,
                schoolName = (it.schoolName ?: "—").trim(),
                departmentId = it.departmentId,
                classGroupId = it.classGroupId,
            )
        }
        // Dates keep only their first ten characters, and a reason that is blank after trimming
        // becomes null.
        val mappedExcuses = excuses.map {
            ExcuseRecord(
                studentId = it.studentId,
                startDate = it.startDate?.take(10).orEmpty(),
                endDate = it.endDate?.take(10).orEmpty(),
                days = it.daysCount,
                type = it.excuseType,
                reason = it.reason?.trim()?.takeIf { r -> r.isNotEmpty() },
                isFullDay = it.isFullDay,
                isApproved = it.isApproved,
            )
        }
        // groupBy keeps each student's excuses in response order; students with no excuses have no
        // map entry.
        return AbsenceBundle(
            summary = mapped,
            excusesByStudent = mappedExcuses.groupBy { it.studentId },
        )
    }
}
