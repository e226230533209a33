/*
 * Serializable shape of a post with its attached files; recipients and seen stay raw JSON, and
 * isSeen turns the mixed seen data into one flag.
 */
package com.ralvavik.school.features.headfiles.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

@Serializable
data class HeadPostDto(
    val id: Int = 0,
    val title: String? = null,
    val note: String? = null,
    val createdAt: String? = null,
    val files: List<HeadFileDto> = emptyList(),
    val recipients: JsonElement? = null,
    val seenCount: Int? = null,
    val seen: JsonElement? = null,
    val seenAt: String? = null,
    val senderName: String? = null,
    val headName: String? = null
) {
    // Uses `seen` when it holds a boolean, otherwise falls back to whether `seenAt` is set.
    fun isSeen(): Boolean {
        // A null seen, or a JSON object or array, fails this cast, so only seenAt decides.
        val s = seen as? JsonPrimitive ?: return seenAt != null
        // A JsonNull, the number 1 or the string "yes" gives no boolean and falls back, but the
        // string "true" still counts as true.
        return s.booleanOrNull ?: (seenAt != null)
    }

}
