/*
 * Converts support data between three shapes: network DTOs become domain models, and domain
 * messages go to and from local database entities. Timestamps arrive as strings and are parsed
 * through parseApiInstant, while the entity stores them as epoch milliseconds. A message can pass
 * from DTO to domain to entity and back, and some fields do not survive that round trip.
 */
package com.ralvavik.school.features.support.data.mapper

import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.support.data.local.SupportMessageEntity
import com.ralvavik.school.features.support.data.remote.dto.SupportMessageDto
import com.ralvavik.school.features.support.data.remote.dto.SupportSenderDto
import com.ralvavik.school.features.support.domain.model.SupportMessage
import com.ralvavik.school.features.support.domain.model.SupportSender
import java.time.Instant

/**
 * Passes nullable timestamp strings to parseApiInstant, which decides what null or unparseable
 * input turns into.
 */
private fun String?.toInstantOrNull(): Instant? = parseApiInstant(this)

fun SupportSenderDto.toDomain(): SupportSender = SupportSender(
    userId = userId,
    fullName = fullName,
    profileImageUrl = profileImageUrl,
    roleName = roleName,
    lastMessage = lastMessage,
    lastMessageTime = lastMessageTime.toInstantOrNull(),
    isOnline = isOnline,
    unreadCount = unreadCount
)

/**
 * A missing messageType falls back to "text". Status is always set to "sent", whatever the DTO
 * holds.
 */
fun SupportMessageDto.toDomain(): SupportMessage = SupportMessage(
    messageId = messageId,
    senderUserId = senderUserId,
    receiverUserId = receiverUserId,
    messageType = messageType ?: "text",
    text = text,
    mediaUrl = mediaUrl,
    mediaFileName = mediaFileName,
    mediaFileSize = mediaFileSize,
    replyToMessageId = replyToMessageId,
    isSeen = isSeen,
    seenAt = seenAt.toInstantOrNull(),
    isDeleted = isDeleted,
    createdAt = createdAt.toInstantOrNull(),
    status = "sent",
    editedAt = editedAt.toInstantOrNull(),
    replyToText = replyToText,
    replyToSender = replyToSender
)

fun SupportMessage.toEntity(): SupportMessageEntity = SupportMessageEntity(
    id = messageId,
    senderUserId = senderUserId,
    receiverUserId = receiverUserId,
    messageType = messageType,
    text = text,
    mediaUrl = mediaUrl,
    mediaFileName = mediaFileName,
    mediaFileSize = mediaFileSize,
    replyToMessageId = replyToMessageId,
    isSeen = isSeen,
    isDeleted = isDeleted,
    createdAtMs = createdAt?.toEpochMilli() ?: 0L,
    status = status,
    editedAtMs = editedAt?.toEpochMilli(),
    replyToText = replyToText,
    replyToSender = replyToSender
)

/**
 * Reverses toEntity. A createdAtMs of 0 or less becomes null, so createdAtMs 1000 gives one second
 * past the epoch but 0 gives no time. seenAt always comes back null here.
 */
fun SupportMessageEntity.toDomain(): SupportMessage = SupportMessage(
    messageId = id,
    senderUserId = senderUserId,
    receiverUserId = receiverUserId,
    messageType = messageType,
    text = text,
    mediaUrl = mediaUrl,
    mediaFileName = mediaFileName,
    mediaFileSize = mediaFileSize,
    replyToMessageId = replyToMessageId,
    isSeen = isSeen,
    seenAt = null,
    isDeleted = isDeleted,
    createdAt = if (createdAtMs > 0) Instant.ofEpochMilli(createdAtMs) else null,
    status = status,
    editedAt = editedAtMs?.let { Instant.ofEpochMilli(it) },
    replyToText = replyToText,
    replyToSender = replyToSender
)
