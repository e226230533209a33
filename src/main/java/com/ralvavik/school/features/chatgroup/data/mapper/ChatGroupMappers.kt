package com.ralvavik.school.features.chatgroup.data.mapper

import com.ralvavik.school.core.cache.LruMemo
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupListItemDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupMessageDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.GroupAttachmentDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.GroupReadStatusDto
import com.ralvavik.school.features.chatgroup.domain.model.GroupAttachment
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessageStatus
import com.ralvavik.school.features.chatgroup.domain.model.GroupReadStatus
import java.time.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Tolerant JSON parser for the attachments blob we persist on the message
 * row. `ignoreUnknownKeys` so unknown fields don't break parsing; missing
 * keys fall back to [GroupAttachmentDto]'s defaults.
 */
private val attachmentJson: Json = Json {
    ignoreUnknownKeys = true
    // Null properties are left out of the encoded blob, and a key absent on decode takes the
    // field's default or null.
    explicitNulls = false
}

/**
 * Memoizes the JSON-blob → list-of-attachments decode used by
 * [ChatGroupMessageEntity.toDomain], so the blob isn't re-parsed every time
 * the same row is mapped again.
 *
 * Cache key combines message id + the blob itself so an edited attachment
 * list invalidates the entry. Capped at 500 entries.
 */
private val attachmentsMemo =
    LruMemo<String, List<GroupAttachment>>(500)

private fun String?.toInstantOrNull(): Instant? = parseApiInstant(this)

/**
 * A null lastIsDeleted counts as not deleted, so the last message text is kept.
 */
fun ChatGroupListItemDto.toDomain(): GroupChatItem = GroupChatItem(
    chatGroupId = chatGroupId,
    name = name,
    avatarUrl = avatarUrl,
    description = description,
    memberCount = memberCount,
    myRole = myRole,
    isMutedByMe = isMutedByMe,
    // Nulled out when the last message was deleted.
    lastMessageText = lastMessageText.takeIf { lastIsDeleted != true },
    lastMessageType = lastMessageType,
    lastSenderName = lastSenderName,
    lastMessageAt = lastMessageAt.toInstantOrNull(),
    unreadCount = unreadCount,
)

fun GroupReadStatusDto.toDomain(): GroupReadStatus = GroupReadStatus(
    userId = userId,
    userName = userName.orEmpty(),
    userImageUrl = userImageUrl,
    // EPOCH sentinel when the message was read but `readAt` is missing or
    // unparseable; null whenever the recipient hasn't seen the message.
    readAt = if (hasRead) readAt.toInstantOrNull() ?: Instant.EPOCH else null,
)

fun GroupAttachmentDto.toDomain(): GroupAttachment = GroupAttachment(
    id = id,
    messageId = messageId,
    attachmentType = attachmentType,
    filePath = filePath,
    fileName = fileName,
    fileSize = fileSize,
    thumbnailUrl = thumbnailUrl,
)

/**
 * Must mirror the DTO → domain mapper field for field. A field added to one and not the other is
 * lost on the persistence round trip.
 */
private fun GroupAttachment.toDto(): GroupAttachmentDto = GroupAttachmentDto(
    id = id,
    messageId = messageId,
    attachmentType = attachmentType,
    filePath = filePath,
    fileName = fileName,
    fileSize = fileSize,
    thumbnailUrl = thumbnailUrl,
)

/**
 * Serializes a list of attachments to a compact JSON array for persistence on
 * [ChatGroupMessageEntity.attachmentsJson].
 * Returns null when the list is empty or serialization fails.
 */
fun List<GroupAttachment>.toAttachmentsJsonOrNull(): String? {
    // An empty list is stored as null rather than "[]". The read side maps null and blank back to
    // an empty list, so the round trip still holds.
    if (isEmpty()) return null
    return try {
        attachmentJson.encodeToString(
            ListSerializer(GroupAttachmentDto.serializer()),
            map { it.toDto() },
        )
    } catch (_: Throwable) {
        // Catching Throwable means any encode failure leaves the row with no attachments blob
        // instead of failing the write.
        null
    }
}

/** Reverse of [toAttachmentsJsonOrNull]. Returns empty list when the blob is
 *  missing or malformed — never throws into the read path. Non-memoized;
 *  prefer [parseGroupAttachmentsCached] in hot paths like row mappers. */
fun String?.parseGroupAttachmentsJson(): List<GroupAttachment> {
    // Skips the decoder for empty or whitespace input, which would otherwise throw and land in the
    // catch.
    if (isNullOrBlank()) return emptyList()
    return try {
        attachmentJson
            .decodeFromString(
                ListSerializer(GroupAttachmentDto.serializer()),
                this,
            )
            .map { it.toDomain() }
    } catch (_: Throwable) {
        // A malformed blob reads as no attachments. attachmentCount is mapped separately and left
        // as stored, so it can disagree with the list size.
        emptyList()
    }
}

/**
 * Cached entry point for the row mapper. Two parts make up the cache key:
 *  1. `messageId` — prevents cross-row collision when two messages share
 *     identical attachment blobs.
 *  2. `json` — different content for the same message maps to a different
 *     key, so stale parses are never served.
 *
 * Falls through to the regular parser on cache miss.
 */
fun parseGroupAttachmentsCached(messageId: Int, json: String?): List<GroupAttachment> {
    // Null and blank blobs return before the memo, so they never take one of its slots.
    if (json.isNullOrBlank()) return emptyList()
    // The key holds the whole blob, so message 42 with blob [{"id":7}] becomes 42|[{"id":7}]. Each
    // cached entry therefore costs at least the blob's length. An edited blob gets a new key, and
    // the old entry stays until the 500-entry cap pushes it out.
    return attachmentsMemo.getOrPut("$messageId|$json") {
        json.parseGroupAttachmentsJson()
    }
}

/**
 * Remote message → domain. Attachments are passed in separately because
 * they aren't part of `ChatGroupMessageDto`.
 */
fun ChatGroupMessageDto.toDomain(
    attachments: List<GroupAttachment> = emptyList(),
): GroupMessage = GroupMessage(
    id = id,
    chatGroupId = chatGroupId,
    senderUserId = senderUserId,
    senderName = senderName,
    senderImageUrl = senderImageUrl,
    messageText = messageText,
    messageType = messageType,
    isPinned = isPinned,
    isDeleted = isDeleted,
    readCount = readCount,
    createdAt = createdAt.toInstantOrNull(),
    attachmentCount = attachmentCount,
    attachments = attachments,
    editedAt = editedAt.toInstantOrNull(),
    // Reply-preview triple flows through the DTO unchanged.
    replyToMessageId = replyToMessageId,
    replyToText = replyToText,
    replyToSender = replyToSender,
)

/**
 * Domain → entity. The single JSON-blob field for attachments is built via
 * [toAttachmentsJsonOrNull]; nothing else is flattened.
 */
fun GroupMessage.toEntity(): ChatGroupMessageEntity = ChatGroupMessageEntity(
    id = id,
    chatGroupId = chatGroupId,
    senderUserId = senderUserId,
    senderName = senderName,
    senderImageUrl = senderImageUrl,
    messageText = messageText,
    messageType = messageType,
    isPinned = isPinned,
    isDeleted = isDeleted,
    readCount = readCount,
    attachmentCount = attachmentCount,
    attachmentsJson = attachments.toAttachmentsJsonOrNull(),
    createdAtMs = createdAt?.toEpochMilli() ?: 0L,
    status = status.asString,
    editedAtMs = editedAt?.toEpochMilli(),
    replyToMessageId = replyToMessageId,
    replyToText = replyToText,
    replyToSender = replyToSender,
)

/**
 * Entity → domain. Memoizes the JSON parse via [parseGroupAttachmentsCached].
 */
fun ChatGroupMessageEntity.toDomain(): GroupMessage = GroupMessage(
    id = id,
    chatGroupId = chatGroupId,
    senderUserId = senderUserId,
    senderName = senderName,
    senderImageUrl = senderImageUrl,
    messageText = messageText,
    messageType = messageType,
    isPinned = isPinned,
    isDeleted = isDeleted,
    readCount = readCount,
    createdAt = createdAtMs.takeIf { it > 0L }?.let { java.time.Instant.ofEpochMilli(it) },
    attachmentCount = attachmentCount,
    attachments = parseGroupAttachmentsCached(id, attachmentsJson),
    status = GroupMessageStatus.fromString(status),
    editedAt = editedAtMs?.let { java.time.Instant.ofEpochMilli(it) },
    replyToMessageId = replyToMessageId,
    replyToText = replyToText,
    replyToSender = replyToSender,
)
