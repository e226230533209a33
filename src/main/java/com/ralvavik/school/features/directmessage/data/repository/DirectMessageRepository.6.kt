package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.data.mapper.toEntity
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DirectMessageRepository(
    private val api: DirectMessageApi,
) {
    /** Fetches the pinned messages and mirrors them into the local store. */
    suspend fun refreshPinned(userId: Int, schoolId: Int): ApiResult<Unit> = try {
        val response = api.getPinned(userId, schoolId)
        if (response.success) {
            val hidden = hiddenFlow(userId, schoolId).value
            val kept = (response.data ?: emptyList())
                .filter { it.id > 0 && !it.isDeleted && it.id !in hidden }
            val pageIds = kept.map { it.id }.toSet()
            // Pinned messages not yet stored locally.
            val missing = withContext(Dispatchers.IO) {
                // Only messages with no local row get attachments loaded and are inserted; stored
                // rows are left as they are.
                kept.filter { messageDao.getById(it.id) == null }
            }
            val pinned = withAttachments(missing).map { it.copy() }
                .map { it.toEntity() }
            withContext(Dispatchers.IO) {
                messageDao.clearPinned(userId, schoolId, kept.map { it.id })
                messageDao.insertAll(pinned)
                messageDao.clearMineHidden(userId, schoolId, pageIds)
            }
            ApiResult.Success(Unit)
        } else ApiResult.Error(null, response.message ?: "Failed to load pinned messages")
    } catch (e: CancellationException) {
        // Rethrow cancellation so the coroutine stops; otherwise the generic catch below would
        // turn it into an error result.
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** Server-side search with a local fallback; locally hidden messages
     *  never surface, in either mode. */
    suspend fun search(myId: Int, withId: Int, schoolId: Int, query: String): List<DirectMessage> {
        val needle = query.trim()
        // A whitespace-only query such as "  " trims to empty and returns nothing without a server
        // call.
        if (needle.isEmpty()) return emptyList()
        val hidden = hiddenFlow(myId, withId).value
        // A thrown call or an unsuccessful response falls through to the local search.
        val remote = runCatching { api.search(myId, withId, needle, schoolId) }.getOrNull()
        if (remote != null && remote.success) {
            return remote.data.orEmpty().filterNot { it.isDeleted || it.id in hidden }
                .map { dto ->
                    dto.toDomain(dto.attachments?.map { it.toDomain() } ?: emptyList())
                }.sortedWith(DmOrderComparator)
        }
        // Offline: search over the local mirror.
        val rows = withContext(Dispatchers.IO) {
            messageDao.searchLocal(myId, withId, ftsQuery(needle))
        }
        return rows.filter { it.id !in hidden }.map { it.toDomain() }
    }

}
