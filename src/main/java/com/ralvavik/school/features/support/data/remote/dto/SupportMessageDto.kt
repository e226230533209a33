/*
 * Carries one support chat message to and from the wire via kotlinx.serialization, with
 * quoted-reply text and sender kept beside the reply id, and timestamps left as unparsed strings.
 */
package com.ralvavik.school.features.support.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to zero, false, null or
 * "text".
 */
@Serializable
data class SupportMessageDto(
    val messageId:       Int    = 0,
    val senderUserId:    Int    = 0,
    val receiverUserId:  Int    = 0,
    val schoolId:        Int    = 0,
    val messageType:     String? = "text",
    val text:            String? = null,
    val mediaUrl:        String? = null,
    val mediaFileName:   String? = null,
    val mediaFileSize:   Long?  = null,
    val replyToMessageId:Int?   = null,
    val replyToText:     String? = null,
    val replyToSender:   String? = null,
    val isSeen:          Boolean = false,
    val seenAt:          String? = null,
    val isDeleted:       Boolean = false,
    val editedAt:        String? = null,
    val createdAt:       String? = null,
    val senderName:      String? = null,
    val receiverName:    String? = null,
)
