/*
 * Wraps the announcement API for one school. Each call checks the server's success flag and
 * unwraps its data, and HTTP errors or unsuccessful replies become IllegalStateException with a
 * readable message; markRead and readers instead log and return null or an empty list. A
 * successful list fetch is written to ListCache under a per-school key, and loadCacheFirst reads
 * that same key back when the network fails, so a fallback exists only after list has succeeded at
 * least once.
 */
package com.ralvavik.school.features.announcement.data

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.announcement.domain.model.Announcement
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

@Singleton
class AnnouncementRepository @Inject constructor(
    private val api: AnnouncementApi,
    private val listCache: ListCache
) {
    /**
     * list writes and getCachedList reads under this one key, so changing its format means entries
     * saved under the old format are no longer found.
     */
    private fun listKey(schoolId: Int) = "announcements:$schoolId"

    /**
     * Only HttpException is caught here; the IllegalStateException thrown for an unsuccessful
     * reply propagates unchanged. Null data is treated as an empty list and is still cached,
     * replacing any earlier list for the school.
     */
    suspend fun list(schoolId: Int, userId: Int? = null): List<Announcement> = try {
        val r = api.list(schoolId, userId = userId)
        if (!r.success) throw IllegalStateException(r.message ?: "Failed to load announcements")
        val data = r.data.orEmpty()
        listCache.putList(listKey(schoolId), Announcement.serializer(), data)
        data
    } catch (e: HttpException) { throw IllegalStateException(extractError("list", e)) }

    suspend fun markRead(id: Int, userId: Int): Int? = try {
        val r = api.markRead(id, userId)
        if (r.success) r.data?.readCount else null
    } catch (e: Exception) {
        android.util.Log.w("AnnouncementRepo", "markRead failed: ${e.message}")
        null
    }

    suspend fun readers(id: Int): List<AnnouncementReader> = try {
        val r = api.readers(id)
        if (r.success) r.data.orEmpty() else emptyList()
    } catch (e: Exception) {
        android.util.Log.w("AnnouncementRepo", "readers failed: ${e.message}")
        emptyList()
    }

    /** Returns the cached list (if any) + when it was saved, or null. */
    suspend fun getCachedList(schoolId: Int): Pair<List<Announcement>, Long?>? {
        val k = listKey(schoolId)
        val list = listCache.getList(k, Announcement.serializer()) ?: return null
        return list to listCache.savedAt(k)
    }

    /** Tries the network first; on failure falls back to the cached list (if any)
     *  and carries the network error along with it. */
    suspend fun loadCacheFirst(schoolId: Int, userId: Int? = null): AnnouncementsLoaded {
        val live = runCatching { list(schoolId, userId) }
        // On success the cache is not consulted. On failure the cached list and its save time are
        // returned together with the error, and with no cache an empty list still carries the
        // error, so callers must check that error rather than read emptiness as "no
        // announcements".
        return live.getOrNull()?.let { AnnouncementsLoaded(it, false, null) } ?: run {
            android.util.Log.w("AnnouncementRepo", "loadCacheFirst failed: ${live.exceptionOrNull()?.message}")
            val cached = getCachedList(schoolId)
            cached?.let { AnnouncementsLoaded(it.first, true, it.second, live.exceptionOrNull()) }
                ?: AnnouncementsLoaded(emptyList(), false, null, live.exceptionOrNull())
        }
    }

    suspend fun create(req: AnnouncementCreateRequest): Int = try {
        val r = api.create(req)
        // A missing or non-positive id counts as failure: data 0 throws even when success is true.
        if (r.success && (r.data ?: 0) > 0) r.data!!
        else throw IllegalStateException(r.message ?: "Could not publish")
    } catch (e: HttpException) { throw IllegalStateException(extractError("create", e)) }

    suspend fun update(a: Announcement) {
        try {
            val r = api.update(a)
            if (!r.success) throw IllegalStateException(r.message ?: "Could not update")
        } catch (e: HttpException) { throw IllegalStateException(extractError("update", e)) }
    }

    suspend fun delete(id: Int) {
        try {
            val r = api.delete(id)
            if (!r.success) throw IllegalStateException(r.message ?: "Could not delete")
        } catch (e: HttpException) { throw IllegalStateException(extractError("delete", e)) }
    }

    /** Uploads an announcement image as multipart form data and returns the
     *  string the server sends back for the stored file. */
    suspend fun uploadImage(file: File): String {
        val body = file.asRequestBody("image/*".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val cat = MultipartBody.Part.createFormData("category", "announcement")
        return try {
            val r = api.uploadFile(part, cat)
            if (r.success && !r.data.isNullOrBlank()) r.data
            else throw IllegalStateException(r.message ?: "Upload failed")
        } catch (e: HttpException) { throw IllegalStateException(extractError("uploadImage", e)) }
    }

    private fun extractError(op: String, e: HttpException): String {
        val code = e.code()
        // Reading the error body can itself fail; that failure is swallowed so the HTTP code is
        // still reported.
        val body = try { e.response()?.errorBody()?.string()?.trim().orEmpty() } catch (_: Throwable) { "" }
        android.util.Log.e("AnnouncementRepo", "[$op] HTTP $code body=$body")
        // The body is cut to 280 characters; with an empty body, a 404 gives "HTTP 404 · "
        // followed by the response's status message.
        return if (body.isNotBlank()) "HTTP $code · ${body.take(280)}" else "HTTP $code · ${e.message()}"
    }
}
