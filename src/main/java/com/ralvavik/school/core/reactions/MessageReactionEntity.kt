/*
 * Caches one emoji's reaction count per message and context, with one row per emoji.
 */
package com.ralvavik.school.core.reactions

import androidx.room.Entity

@Entity(tableName = "message_reaction", primaryKeys = ["context", "messageId", "emoji"])
data class MessageReactionEntity(
    val context: String,
    val messageId: Int,
    val emoji: String,
    val count: Int,
    val mine: Boolean,
)
