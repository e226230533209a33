/*
 * Keeps one in-memory note per target user id as a shared MutableStateFlow, filled by loads
 * through ContactNoteApi and by optimistic saves. observe and cached read the same map entry that
 * get and set write, so collectors see both loaded and saved values. set shows the trimmed note
 * before the request and puts back the earlier value if the server refuses or the call throws.
 */
package com.ralvavik.school.core.chat

import android.util.Log
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.network.ApiResult
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Client-side store for the per-contact note. One StateFlow per
 * targetUserId so every observer updates the moment a note is saved
 * anywhere.
 */
@Singleton
class ContactNotesRepository @Inject constructor(
    private val api: ContactNoteApi,
) {
    private companion object {
        const val TAG = "ContactNotes"
    }

    /**
     * Entries are only removed by clear(), so every user id that is observed, loaded or saved
     * keeps its flow until then.
     */
    private val flows = ConcurrentHashMap<Int, MutableStateFlow<String?>>()

    private fun flow(targetUserId: Int): MutableStateFlow<String?> =
        flows.getOrPut(targetUserId) { MutableStateFlow(null) }

    fun observe(targetUserId: Int): StateFlow<String?> = flow(targetUserId).asStateFlow()

    /**
     * Unlike observe, this never creates an entry, so null means nothing was loaded or saved for
     * that user yet.
     */
    fun cached(targetUserId: Int): String? = flows[targetUserId]?.value

    suspend fun get(targetUserId: Int): ApiResult<String> = try {
        val res = api.get(targetUserId)
        if (res.success) {
            // A missing note becomes "", so after a successful load the cached value is never
            // null.
            val note = res.data?.note.orEmpty()
            flow(targetUserId).value = note
            ApiResult.Success(note)
        } else {
            ApiResult.Error(message = res.message ?: "Failed to load note")
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not turned into an Error result.
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "get failed: ${e.message}")
        ApiResult.Error(message = e.message ?: "Network error")
    }

    suspend fun set(targetUserId: Int, note: String): ApiResult<Unit> {
        val flow = flow(targetUserId)
        // Captured before the optimistic write so a failure can restore it, for example null when
        // nothing was loaded yet.
        val previous = flow.value
        val trimmed = note.trim()
        flow.value = trimmed // optimistic
        return try {
            val res = api.set(targetUserId, SetContactNoteRequest(note = trimmed))
            if (res.success) ApiResult.Success(Unit) else {
                flow.value = previous
                ApiResult.Error(message = res.message ?: "Save failed")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            flow.value = previous
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    fun clear() {
        // Nulling first makes current collectors of the old flows see null, since later calls
        // build new flows.
        flows.values.forEach { it.value = null }
        flows.clear()
    }
}
