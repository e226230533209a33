package com.ralvavik.school.features.directmessage.data.mapper

import com.ralvavik.school.core.cache.LruMemo
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectChatItemDto
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import com.ralvavik.school.features.directmessage.data.remote.dto.DmAttachmentDto
import com.ralvavik.school.features.directmessage.data.remote.dto.DmReadStatusDto
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import com.ralvavik.school.features.directmessage.domain.model.DmReadStatus
import com.ralvavik.school.features.directmessage.domain.model.DmStatus

import java.time.Instant

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Encoding and decoding share these settings. Extra keys in stored JSON do not break decoding, and
 * null properties are left out when encoding.
 */
private val attachmentJson = Json { ignoreUnknownKeys = true; explicitNulls = false }

/**
 * Lets nullable DTO timestamp strings be converted with a call like `createdAt.toInstantOrNull()`.
 */
private fun String?.toInstantOrNull(): Instant? = parseApiInstant(this)

/**
 * A null `friendName` becomes an empty string. When `lastIsDeleted` is true, only the preview text
 * is dropped; the type, sender and time of the last message stay as they are.
 */
fun DirectChatItemDto.toDomain(): DirectChatItem = DirectChatItem(
    friendUserId = friendUserId,
    friendName = friendName ?: "",
    friendImageUrl = friendImageUrl,
    friendRole = friendRole,
    // Sin preview si el último mensaje está borrado.
    lastMessageText = if (lastMessageText == null || lastIsDeleted == true) null else lastMessageText,
    lastMessageType = lastMessageType,
    lastSenderUserId = lastSenderUserId,
    lastMessageAt = lastMessageAt.toInstantOrNull(),
    unreadCount = unreadCount
)

fun DmAttachmentDto.toDomain(): DmAttachment = DmAttachment(
    id = id,
    messageId = messageId,
    attachmentType = attachmentType,
    filePath = filePath,
    fileName = fileName,
    fileSize = fileSize,
    thumbnailUrl = thumbnailUrl
)

/**
 * Runs the domain attachment back through the DTO so that saving and `parseDmAttachmentsJson` use
 * the same serializer and the same JSON shape.
 */
private fun DmAttachment.toDto() = DmAttachmentDto(
    id = id,
    messageId = messageId,
    attachmentType = attachmentType,
    filePath = filePath,
    fileName = fileName,
    fileSize = fileSize,
    thumbnailUrl = thumbnailUrl
)

/** Serializa los adjuntos como JSON; null si la lista está vacía o falla la serialización. */
fun List<DmAttachment>.toAttachmentsJsonOrNull(): String? {
    // An empty list is saved as null, not "[]", and the reading side treats null as no
    // attachments.
    if (isEmpty()) return null
    // If encoding throws, the result is null, so the entity is stored with no attachments JSON.
    return runCatching {
        attachmentJson.encodeToString(ListSerializer(DmAttachmentDto.serializer()), map { it.toDto() })
    }.getOrNull()
}

/** Deserializa `attachments_json` (puede ser null). */
fun parseDmAttachmentsJson(json: String?): List<DmAttachment> {
    // Null or blank input returns early and never reaches the decoder.
    if (json.isNullOrBlank()) return emptyList()
    // Malformed JSON, such as a cut-off array, gives an empty list instead of an exception.
    return runCatching {
        attachmentJson.decodeFromString(ListSerializer(DmAttachmentDto.serializer()), json)
            .map { it.toDomain() }
    }.getOrDefault(emptyList())
}

/**
 * This memo is shared by every caller in the process, and 500 is the capacity passed to `LruMemo`.
 */
private val attachmentsMemo = LruMemo<String, List<DmAttachment>>(500)

/** Versión memoizada de [parseDmAttachmentsJson]. */
fun parseDmAttachmentsCached(messageId: Int, json: String?): List<DmAttachment> {
    // Blank JSON is handled before the memo, so empty results never take up a cache slot.
    if (json.isNullOrBlank()) return emptyList()
    // Message 7 with JSON `[...]` gets the key "7|[...]". If the stored JSON changes, the key
    // changes too, so an earlier result is not reused for different content.
    val key = "$messageId|$json"
    return attachmentsMemo.getOrPut(key) { parseDmAttachmentsJson(json) }
}

/**
 * The DTO carries only `attachmentCount`, so the caller passes in the attachment list. With the
 * default, the list is empty even when the count is not zero. `status` is not passed here, so the
 * domain model's default value is used.
 */
fun DirectMessageDto.toDomain(attachments: List<DmAttachment> = emptyList()): DirectMessage = DirectMessage(
    id = id,
    senderUserId = senderUserId,
    senderName = senderName,
    senderImageUrl = senderImageUrl,
    receiverUserId = receiverUserId,
    messageText = messageText,
    messageType = messageType,
    isDeleted = isDeleted,
    wasReadByReceiver = wasReadByReceiver,
    createdAt = createdAt.toInstantOrNull(),
    attachmentCount = attachmentCount,
    attachments = attachments,
    editedAt = editedAt.toInstantOrNull(),
    replyToMessageId = replyToMessageId,
    replyToText = replyToText,
    replyToSender = replyToSender,
    isPinned = isPinned
)

fun DirectMessage.toEntity(): DirectMessageEntity = DirectMessageEntity(
    id = id,
    senderUserId = senderUserId,
    senderName = senderName,
    senderImageUrl = senderImageUrl,
    receiverUserId = receiverUserId,
    messageText = messageText,
    messageType = messageType,
    isDeleted = isDeleted,
    wasReadByReceiver = wasReadByReceiver,
    attachmentCount = attachmentCount,
    attachmentsJson = attachments.toAttachmentsJsonOrNull(),
    createdAtMs = createdAt?.toEpochMilli() ?: 0L,
    status = status.asString,
    editedAtMs = editedAt?.toEpochMilli(),
    replyToMessageId = replyToMessageId,
    replyToText = replyToText,
    replyToSender = replyToSender,
    isPinned = isPinned
)

/**
 * A `createdAtMs` of 0 or below becomes null, which reverses the 0L placeholder that `toEntity`
 * writes. Attachments are decoded through the memo, keyed by this message id.
 */
fun DirectMessageEntity.toDomain(): DirectMessage = DirectMessage(
    id = id,
    senderUserId = senderUserId,
    senderName = senderName,
    senderImageUrl = senderImageUrl,
    receiverUserId = receiverUserId,
    messageText = messageText,
    messageType = messageType,
    isDeleted = isDeleted,
    wasReadByReceiver = wasReadByReceiver,
    createdAt = if (createdAtMs > 0) Instant.ofEpochMilli(createdAtMs) else null,
    attachmentCount = attachmentCount,
    attachments = parseDmAttachmentsCached(id, attachmentsJson),
    status = DmStatus.fromString(status),
    editedAt = editedAtMs?.let { Instant.ofEpochMilli(it) },
    replyToMessageId = replyToMessageId,
    replyToText = replyToText,
    replyToSender = replyToSender,
    isPinned = isPinned
)

/**
 * A receipt counts as read if the server flag says so or if a read time exists. For example,
 * `isRead=false` with `readAt` set gives read = true.
 */
fun DmReadStatusDto.toDomain(): DmReadStatus =
    DmReadStatus(messageId, receiverUserId, receiverName, readAt.toInstantOrNull(), isRead || readAt != null)
