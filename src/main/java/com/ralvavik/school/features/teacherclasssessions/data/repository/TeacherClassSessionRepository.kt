/*
 * Fetches a school's teacher class sessions from the API, caches the raw DTO list per school and
 * maps it to domain models. getBySchool writes the cache on every successful fetch, so
 * getCachedBySchool only finds data after such a fetch. loadCacheFirst tries the network first and
 * falls back to the cache, bundling items, source, save time and any error.
 */
package com.ralvavik.school.features.teacherclasssessions.data.repository

import android.util.Log
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.teacherclasssessions.data.mapper.toDomain
import com.ralvavik.school.features.teacherclasssessions.data.remote.TeacherClassSessionApi
import com.ralvavik.school.features.teacherclasssessions.data.remote.dto.TeacherClassSessionDto
import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession
import retrofit2.HttpException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TeacherClassSessionRepository @Inject constructor(
    private val api: TeacherClassSessionApi,
    private val listCache: ListCache,
) {
    /**
     * Cache key shared by writer and reader; school 7 gives "tcs:7".
     */
    private fun listKey(schoolId: Int) =
        "tcs:$schoolId"

    suspend fun getBySchool(schoolId: Int): List<TeacherClassSession> {
        val response = api.getBySchool(schoolId)
        // Non-2xx responses, missing bodies and success=false all throw, so nothing is cached for
        // them.
        if (!response.isSuccessful) throw HttpException(response)
        val body = response.body()
            ?: error("Empty body from server")
        if (!body.success) {
            error(body.message ?: "Server returned success=false")
        }
        // A null data list counts as empty and is cached as such.
        val dtos = body.data.orEmpty()
        listCache.putList(listKey(schoolId), TeacherClassSessionDto.serializer(), dtos)
        return dtos.map { it.toDomain() }
    }

    suspend fun getCachedBySchool(schoolId: Int): Pair<List<TeacherClassSession>, Long?>? {
        val key = listKey(schoolId)
        val dtos = listCache.getList(key, TeacherClassSessionDto.serializer()) ?: return null
        return dtos.map { it.toDomain() } to listCache.savedAt(key)
    }

    suspend fun loadCacheFirst(schoolId: Int): TeacherClassSessionsLoaded {
        // Any failure, including the throws in getBySchool, is captured here instead of
        // propagating.
        val net = runCatching { getBySchool(schoolId) }
        net.getOrNull()?.let {
            return TeacherClassSessionsLoaded(items = it, fromCache = false, updatedAt = null)
        }
        val networkError = net.exceptionOrNull()
        Log.w("TcsRepo", "loadCacheFirst failed: ${networkError?.message}")
        val cached = getCachedBySchool(schoolId)
        // Without a cached list the result is empty but still carries the network error, so
        // callers can tell a failure from a school with no sessions.
        return if (cached != null) {
            TeacherClassSessionsLoaded(
                items = cached.first,
                fromCache = true,
                updatedAt = cached.second,
                error = networkError,
            )
        } else {
            TeacherClassSessionsLoaded(
                items = emptyList(),
                fromCache = false,
                updatedAt = null,
                error = networkError,
            )
        }
    }
}
