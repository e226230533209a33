package com.ralvavik.school.features.classchat.data.mapper

import com.ralvavik.school.core.cache.LruMemo
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatAttachmentDto
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMessageDto
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatSubjectDto
import com.ralvavik.school.features.classchat.domain.model.ClassChatAttachment
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.classchat.domain.model.MessageStatus
import java.time.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * DTO ↔ Domain ↔ Entity mappers for class chat.
 * Attachment lists are serialized to/from a JSON string for the local message cache.
 */

private val attachmentJson = Json { ignoreUnknownKeys = true; explicitNulls = false }

/**
 * Every DTO timestamp passes through here, so parseApiInstant decides whether a missing or
 * unreadable value becomes null.
 */
private fun String?.toInstantOrNull(): Instant? = parseApiInstant()

/**
 * unreadCount comes from the caller, not the DTO, and is 0 when omitted.
 */
fun ClassChatSubjectDto.toDomain(unread: Int = 0): ClassChatSubject = ClassChatSubject(
    classGroupId = classGroupId, subjectId = subjectId, className = className, groupName = groupName,
    subjectName = subjectName, teacherName = teacherName, studentCount = studentCount,
    schoolId = schoolId, unreadCount = unread, myRole = myRole, canPost = canPost,
    lastMessageAt = lastMessageAt.toInstantOrNull(), lastMessageText = lastMessageText,
    lastMessageType = lastMessageType, lastSenderUserId = lastSenderUserId, lastSenderName = lastSenderName
)

fun ClassChatAttachmentDto.toDomain(): ClassChatAttachment = ClassChatAttachment(
    id = id, messageId = messageId, attachmentType = attachmentType, filePath = filePath,
    fileName = fileName, fileSize = fileSize, thumbnailUrl = thumbnailUrl, duration = duration
)

/**
 * This is used only to encode attachments, so the stored JSON is written with the same DTO
 * serializer that parseAttachments decodes with.
 */
private fun ClassChatAttachment.toDto(): ClassChatAttachmentDto = ClassChatAttachmentDto(
    id = id, messageId = messageId, attachmentType = attachmentType, filePath = filePath,
    fileName = fileName, fileSize = fileSize, thumbnailUrl = thumbnailUrl, duration = duration
)

/**
 * An empty list gives null rather than "[]", and an encoding failure also gives null; both read
 * back as an empty list, since parsing treats null as no attachments.
 */
fun List<ClassChatAttachment>.toAttachmentsJsonOrNull(): String? = if (isEmpty()) null
else runCatching { attachmentJson.encodeToString(ListSerializer(ClassChatAttachmentDto.serializer()), map { it.toDto() }) }.getOrNull()

/** Convenience for places holding domain attachments. */
private fun List<ClassChatAttachment>.toJsonOrNull(): String? = toAttachmentsJsonOrNull()

/** Parses an attachments JSON string; null, blank or malformed input yields an empty list. */
fun String?.parseAttachmentsJson(): List<ClassChatAttachment> = parseAttachments()

/**
 * Parses a message's attachments [json], caching the result by (messageId, json) in an LRU of 500 entries.
 */
fun parseClassAttachmentsCached(messageId: Int, json: String?): List<ClassChatAttachment> {
    // Null or blank JSON never reaches the memo, so messages without attachments add no entries.
    if (json.isNullOrBlank()) return emptyList()
    // The key holds the whole JSON; for example, message 42 with text [..] uses "42|[..]". If that
    // message's attachments change, the new text makes a new key instead of reusing the old list.
    return attachmentsMemo.getOrPut("$messageId|$json") { json.parseAttachments() }
}

/**
 * One memo serves every caller in the process, and since keys embed the full JSON, an entry's size
 * grows with its attachment text.
 */
private val attachmentsMemo = LruMemo<String, List<ClassChatAttachment>>(500)

/**
 * attachmentJson ignores unknown keys, and any decode exception yields an empty list instead of
 * propagating.
 */
private fun String?.parseAttachments(): List<ClassChatAttachment> =
    if (isNullOrBlank()) emptyList()
    else runCatching {
        attachmentJson.decodeFromString(ListSerializer(ClassChatAttachmentDto.serializer()), this)
            .map { it.toDomain() }
    }.getOrElse { emptyList() }

/**
 * Attachments are not read from the DTO; callers pass them, empty by default, while
 * attachmentCount is copied as sent, so the two can differ. status is left to ClassChatMessage's
 * default.
 */
fun ClassChatMessageDto.toDomain(attachments: List<ClassChatAttachment> = emptyList()): ClassChatMessage = ClassChatMessage(
    id = id, classGroupId = classGroupId, senderUserId = senderUserId,
    senderName = senderName, senderImageUrl = senderImageUrl, messageText = messageText,
    messageType = messageType, subjectId = subjectId, isPinned = isPinned, isDeleted = isDeleted,
    createdAt = createdAt.toInstantOrNull(), attachmentCount = attachmentCount, attachments = attachments,
    editedAt = editedAt.toInstantOrNull(), replyToMessageId = replyToMessageId,
    replyToText = replyToText, replyToSender = replyToSender
)

/**
 * A null createdAt is stored as 0, which the entity mapper below turns back into null; status is
 * written with asString and read with MessageStatus.fromString.
 */
fun ClassChatMessage.toEntity(): ClassChatMessageEntity = ClassChatMessageEntity(
    id = id, classGroupId = classGroupId, subjectId = subjectId,
    senderUserId = senderUserId, senderName = senderName, senderImageUrl = senderImageUrl,
    messageText = messageText, messageType = messageType, isPinned = isPinned, isDeleted = isDeleted,
    attachmentCount = attachmentCount, attachmentsJson = attachments.toJsonOrNull(),
    createdAtMs = createdAt?.toEpochMilli() ?: 0L, status = status.asString,
    editedAtMs = editedAt?.toEpochMilli(), replyToMessageId = replyToMessageId,
    replyToText = replyToText, replyToSender = replyToSender
)

/**
 * Only a positive createdAtMs becomes an Instant, so 0 and negative values map to null;
 * attachments come through the memo, keyed by this row's id and JSON.
 */
fun ClassChatMessageEntity.toDomain(): ClassChatMessage = ClassChatMessage(
    id = id, classGroupId = classGroupId, senderUserId = senderUserId,
    senderName = senderName, senderImageUrl = senderImageUrl, messageText = messageText,
    messageType = messageType, subjectId = subjectId, isPinned = isPinned, isDeleted = isDeleted,
    createdAt = if (createdAtMs > 0) Instant.ofEpochMilli(createdAtMs) else null,
    attachmentCount = attachmentCount, attachments = parseClassAttachmentsCached(id, attachmentsJson),
    status = MessageStatus.fromString(status),
    editedAt = editedAtMs?.let { Instant.ofEpochMilli(it) },
    replyToMessageId = replyToMessageId, replyToText = replyToText, replyToSender = replyToSender
)
