package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.core.fastopen.ChatPages
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.directmessage.data.mapper.toEntity
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.MarkAllReadDmRequest
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.network.ApiResult
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DirectMessageRepository(
    val api: DirectMessageApi,
    private val messageDao: MessageDao,
    ) {

    val lastRefreshMs = ConcurrentHashMap<String, Long>()

    suspend fun loadOlderPage(
        currentUserId: Int,
        teacherId: Int,
        pageSize: Int,
    ): ApiResult<Int> {
        return try {
            val beforeId = withContext(Dispatchers.IO) {
                messageDao.getOldestCachedId(currentUserId, teacherId)
            }
            // With no cached rows there is no anchor for an older page, so this returns 0 without
            // a network call.
            if (beforeId == null) return ApiResult.Success(0)

            val response = api.getConversation(
                currentUserId,
                teacherId,
                pageSize,
                beforeId,
                pageSize,
                beforeId,
            )
            if (!response.success) {
                return ApiResult.Error(message = response.message ?: "Failed to load")
            }
            val hidden = hiddenFlow(currentUserId, teacherId).value
            val messages = (response.data ?: emptyList())
                .filter { !hidden.contains(it.id) && it.id < beforeId }
            if (messages.isEmpty()) return ApiResult.Success(0)
            val withAtts = withAttachments(messages)
            val entities = withAtts.map { it.toEntity() }
            withContext(Dispatchers.IO) {
                messageDao.insertMessages(entities)
            }
            // Counts rows stored after filtering, which may be fewer than pageSize.
            ApiResult.Success(entities.size)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other failures are turned into an ApiResult by Outbox.classify instead of being
            // thrown.
            Outbox.classify(e)
        }
    }

    suspend fun markAllRead(senderId: Int, receiverId: Int): ApiResult<Unit> {
        return try {
            val response = api.markAllRead(MarkAllReadDmRequest(senderId, receiverId))
            if (!response.success) {
                ApiResult.Error(message = response.message ?: "Mark-read failed")
            } else {
                withContext(Dispatchers.IO) {
                    // The local update uses the request's pair reversed: rows sent by receiverId
                    // to senderId are marked read. Runs only after the server reports success.
                    messageDao.markAllReadForPeer(senderId = receiverId, receiverId = senderId)
                }
                ApiResult.Success(Unit)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
    }

    suspend fun refreshConversation(
        currentUserId: Int,
        teacherId: Int,
        perPage: Int,
    ): ApiResult<Unit> {
        return try {
            val afterId = withContext(Dispatchers.IO) {
                messageDao.getNewestCachedId(currentUserId, teacherId)
            }
            val outcome = ChatPages.newest(
                afterId = afterId,
                isDelta = { it.isDelta },
                fetchDelta = { after ->
                    api.getConversation(currentUserId, teacherId, perPage, null, perPage, null, after)
                },
                fetchFull = {
                    api.getConversation(currentUserId, teacherId, perPage, null, perPage, null)
                },
                perPage = perPage,
            )
            // A failed fetch returns from refreshConversation itself, leaving the cache and
            // lastRefreshMs untouched.
            val page = outcome.getOrElse {
                return ApiResult.Error(message = it.message ?: "Failed to load")
            }
            val hidden = hiddenFlow(currentUserId, teacherId).value
            val sorted = withAttachments(page.rows.filter { !hidden.contains(it.id) })
                .sortedWith(compareBy<DirectMessage> { it.id })
                .map { it.toEntity() }
            withContext(Dispatchers.IO) {
                messageDao.replaceConversation(currentUserId, teacherId, sorted, page)
            }
            // Set only after a successful replace; key is "userId:teacherId", e.g. "7:42".
            lastRefreshMs["$currentUserId:$teacherId"] = System.currentTimeMillis()
            ApiResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
    }

}
