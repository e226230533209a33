package com.ralvavik.school.features.directmessage.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.chat.ServerChatFeatures
import com.ralvavik.school.core.fastopen.DeltaLists
import com.ralvavik.school.core.media.MediaVariants
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.poll.SharedCall
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import com.ralvavik.school.features.directmessage.data.mapper.parseApiInstant
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.ClearDmConversationRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectChatItemDto
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class DirectMessageRepository(
    private val api: DirectMessageApi,
    private val dao: DirectMessageDao,
    private val okHttp: OkHttpClient,
    private val listCache: ListCache,
    private val appContext: Context,
    private val serverFeatures: ServerChatFeatures
) {

    private val pendingIdMutex = Mutex()
    private val hiddenPrefs: SharedPreferences =
        appContext.getSharedPreferences("dm_hidden", Context.MODE_PRIVATE)
    private val hiddenFlows = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()
    private val sharedChats = SharedCall("DM") { userId: Int -> userId.toString() }
    private val lastRefreshMs = ConcurrentHashMap<Int, Long>()

    // Caps the number of attachment transfers running at once.
    private val attachmentLimiter = Semaphore(6)
    private val trimScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val inFlight = ConcurrentHashMap.newKeySet<String>()

    private suspend fun fetchMyChats(userId: Int): ApiResult<List<DirectChatItem>> {
        return try {
            val key = "dm:inbox:$userId"
            // The cached inbox under this key decides the since value, so only changes after it
            // are fetched and merged.
            val since = DeltaLists.sinceFor(listCache, key, DirectChatItemDto.serializer())
            val delta = api.getMyChats(userId, since)
            if (!delta.success) {
                return ApiResult.Error(message = delta.message ?: "Failed to load chats")
            }
            val merged = DeltaLists.apply(
                cache = listCache,
                key = key,
                serializer = DirectChatItemDto.serializer(),
                delta = delta,
                idOf = { _, dto -> dto.friendUserId.toLong() }
            )
            ApiResult.Success(sortInbox(merged))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
    }

    suspend fun clearConversation(userId: Int, friendUserId: Int): ApiResult<Unit> {
        val result = try {
            val response = api.clearConversation(ClearDmConversationRequest(userId = userId, friendUserId = friendUserId))
            if (!response.success) {
                ApiResult.Error(message = response.message ?: "Clear failed")
            } else {
                ApiResult.Success(Unit)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
        // Local rows are cleared only after the server confirms, so a failed or thrown call leaves
        // the local conversation intact.
        if (result is ApiResult.Success) {
            withContext(Dispatchers.IO) {
                dao.clearConversation(userId, friendUserId)
            }
        }
        return result
    }
    companion object {

        /** Resolve a server-relative media URL to an absolute one. */
        fun resolveMediaUrl(url: String?): String {
            // Null or blank input yields an empty string, not a URL.
            if (url.isNullOrBlank()) return ""
            // Already absolute URLs pass through unchanged.
            if (url.startsWith("http", ignoreCase = true)) return url
            // A local copy of the media, when one exists, takes precedence over the server URL.
            MediaVariants.localOrNull(url)?.let { return it }
            val base = ApiConfig.BASE_URL.trimEnd('/')
            // "uploads/a.jpg" and "/uploads/a.jpg" both become the base URL, minus its trailing
            // slash, plus "/uploads/a.jpg".
            val path = if (url.startsWith("/")) url else "/$url"
            return "$base$path"
        }

        /**
         * One key per user and friend pair, e.g. hiddenKey(3, 7) is "hidden:3:7".
         */
        fun hiddenKey(userId: Int, friendUserId: Int): String = "hidden:$userId:$friendUserId"

        /** Reads the media duration rounded to whole seconds; null when unknown or zero. */
        private fun mediaDurationSec(file: java.io.File): Int? {
            return runCatching {
                val mr = android.media.MediaMetadataRetriever()
                try {
                    mr.setDataSource(file.absolutePath)
                    val durMs = mr.extractMetadata(
                        android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
                    )?.toLongOrNull()
                    // Rounds to the nearest second: 1499 ms gives 1, 1500 ms gives 2, and anything
                    // under 500 ms rounds to 0 and so yields null.
                    durMs?.let { ((it + 500L) / 1000L).toInt() }?.takeIf { it > 0 }
                } finally {
                    // A failing release is swallowed so it cannot discard a duration already read.
                    runCatching { mr.release() }
                }
            }.getOrNull()
        }

        /**
         * Drops rows whose friendUserId is not positive, hides the text of a deleted last message,
         * and maps a missing name to "". Orders by lastMessageAt with unknown times last, then by
         * higher unread count, then by name ignoring case.
         */
        private fun sortInbox(rows: List<DirectChatItemDto>): List<DirectChatItem> =
            rows.map {
                DirectChatItem(
                    friendUserId = it.friendUserId,
                    friendName = it.friendName ?: "",
                    friendImageUrl = it.friendImageUrl,
                    friendRole = it.friendRole,
                    lastMessageText = if (it.lastIsDeleted == true) null else it.lastMessageText,
                    lastMessageType = it.lastMessageType,
                    lastSenderUserId = it.lastSenderUserId,
                    lastMessageAt = parseApiInstant(it.lastMessageAt),
                    unreadCount = it.unreadCount
                )
            }.filter { it.friendUserId > 0 }
                .sortedWith(
                    compareBy<DirectChatItem>(nullsLast()) { it.lastMessageAt }
                        .thenByDescending { it.unreadCount }
                        .thenBy(String.CASE_INSENSITIVE_ORDER) { it.friendName }
                )
            
        /**
         * Matches the text after the last dot, lowercased with Locale.ROOT so the device locale
         * cannot change the match. A name with no dot or an unknown extension gets
         * application/octet-stream.
         */
        private fun guessMime(name: String): String =
            when (name.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "webp" -> "image/webp"
                "gif" -> "image/gif"
                "mp4" -> "video/mp4"
                "mov" -> "video/quicktime"
                "webm" -> "video/webm"
                "mkv" -> "video/x-matroska"
                "3gp" -> "video/3gpp"
                "pdf" -> "application/pdf"
                "doc" -> "application/msword"
                "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                "ppt" -> "application/vnd.ms-powerpoint"
                "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                "xls" -> "application/vnd.ms-excel"
                "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                "mp3" -> "audio/mpeg"
                "m4a" -> "audio/mp4"
                "aac" -> "audio/mp4"
                "ogg" -> "audio/ogg"
                "wav" -> "audio/wav"
                "txt" -> "text/plain"
                "zip" -> "application/zip"
                else -> "application/octet-stream"
            }
    }
}
