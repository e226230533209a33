package com.ralvavik.school.features.learning.data

import android.util.Log
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.core.cache.ListCache
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Wraps the Learning video API with a small persisted cache.
 * Cache key is per-user.
 */
@Singleton
class LearningRepository @Inject constructor(
    private val api: LearningVideoApi,
    private val listCache: ListCache,
) {
    /**
     * One cache entry per userId, so lists cached for different users stay apart.
     */
    private fun key(userId: Int) = "learning:$userId"

    suspend fun list(userId: Int): List<LearningVideoDto> {
        val resp = api.list()
        // A failed response throws IllegalStateException before the cache is written, so the last
        // good list stays cached.
        if (!resp.success) error(resp.message ?: "Failed to load videos")
        // Null data becomes an empty list, which is cached too; only active videos are kept, in
        // ascending sortOrder.
        val data = (resp.data ?: emptyList())
            .filter { it.isActive }
            .sortedBy { it.sortOrder }
        listCache.putList(key(userId), LearningVideoDto.serializer(), data)
        return data
    }

    suspend fun cached(userId: Int): List<LearningVideoDto>? =
        listCache.getList(key(userId), LearningVideoDto.serializer())

    /** Replace the persisted cache with the given list. */
    suspend fun updateCache(userId: Int, items: List<LearningVideoDto>) {
        listCache.putList(key(userId), LearningVideoDto.serializer(), items)
    }

    /** Mark a video as watched on the server. Returns true on success.
     *  Failures are logged but never thrown. */
    suspend fun markWatched(id: Int): Boolean = try {
        val resp = api.markWatched(id)
        resp.success
    } catch (e: Exception) {
        Log.w("LearningRepo", "markWatched($id) failed: ${e.message}")
        false
    }

    fun resolve(relativeOrAbsolute: String?): String {
        if (relativeOrAbsolute.isNullOrBlank()) return ""
        // Case-insensitive, so "https" and "HTTP" also pass through unchanged.
        if (relativeOrAbsolute.startsWith("http", true) ||
            relativeOrAbsolute.startsWith("file://", true)
        ) return relativeOrAbsolute

        val base = ApiConfig.BASE_URL.trimEnd('/')
        // E.g. "v/1.mp4" and "/v/1.mp4" both become BASE_URL without trailing slash plus
        // "/v/1.mp4".
        val path = if (relativeOrAbsolute.startsWith("/")) relativeOrAbsolute
        else "/$relativeOrAbsolute"
        return base + path
    }
}
