/*
 * Holds one saved message and where it came from; scope joins the context string and chat id into
 * one key.
 */
package com.ralvavik.school.core.chat

import java.time.Instant

data class SavedMessage(
    val context: String,
    val messageId: Int,
    val savedAt: Instant?,
    val text: String?,
    val senderName: String?,
    val messageType: String?,
    val chatId: Int,
    val chatName: String?,
) {
    /** "<context>:<chatId>". */
    val scope: String get() = "$context:$chatId"
}
