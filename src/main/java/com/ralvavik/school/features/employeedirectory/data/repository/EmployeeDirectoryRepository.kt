/*
 * Fetches a user's employee directory from EmployeeDirectoryApi, maps it to Employee models and
 * stores a copy in ListCache under a per-user key. loadCacheFirst calls forUser and reads the
 * cache through getCachedForUser only when that call throws, returning either result as
 * EmployeesLoaded.
 */
package com.ralvavik.school.features.employeedirectory.data.repository

import android.util.Log
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.employeedirectory.data.remote.EmployeeDirectoryApi
import com.ralvavik.school.features.employeedirectory.data.remote.EmployeeDto
import com.ralvavik.school.features.employeedirectory.domain.model.Employee
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EmployeeDirectoryRepository @Inject constructor(
    private val api: EmployeeDirectoryApi,
    private val listCache: ListCache,
) {
    /**
     * The write in forUser and the read in getCachedForUser both build the key here, so they must
     * match; user 42 maps to "empdir:42".
     */
    private fun listKey(userId: Int) = "empdir:$userId"

    /** Network-only fetch; populates the per-user cache. */
    suspend fun forUser(userId: Int): List<Employee> {
        val env = api.getByUserId(userId)
        // An unsuccessful reply throws before the cache is written, so the earlier cached list
        // stays available for the fallback.
        if (!env.success) throw IllegalStateException(env.message ?: "Server rejected request")
        // A missing data list counts as empty and is still written to the cache.
        val items = env.data.orEmpty()
        listCache.putList(
            listKey(userId), EmployeeDto.serializer(),
            // Cached entries keep the user code but drop the password.
            items.map { it.copy(password = "") }
        )
        return items.map { it.toDomain() }
    }

    suspend fun getCachedForUser(userId: Int): Pair<List<Employee>, Long?>? {
        val key = listKey(userId)
        val dtos = listCache.getList(key, EmployeeDto.serializer()) ?: return null
        val savedAt = listCache.savedAt(key)
        return dtos.map { it.toDomain() } to savedAt
    }

    /**
     * Tries the network first; on failure falls back to the last cached
     * directory, carrying the error along.
     */
    suspend fun loadCacheFirst(userId: Int): EmployeesLoaded {
        val result = runCatching { forUser(userId) }
        val net = result.getOrNull()
        // Any network result wins, even an empty list, and carries no saved time.
        if (net != null) return EmployeesLoaded(net, fromCache = false, updatedAt = null)

        val failure = result.exceptionOrNull()
        Log.w("EmpDirRepo", "loadCacheFirst failed: ${failure?.message}")
        val cached = getCachedForUser(userId)
        return if (cached != null) {
            EmployeesLoaded(cached.first, fromCache = true, updatedAt = cached.second, error = failure)
        } else {
            // Neither source gave data; a non-null error marks this apart from an empty network
            // reply.
            EmployeesLoaded(emptyList(), fromCache = false, updatedAt = null, error = failure)
        }
    }
}
