/*
 * Serializable reply to a check-in tap, with a raw JSON data payload and an optional save receipt.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import com.ralvavik.school.core.savediary.SaveReceiptDto
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field has a default, so a reply that omits any of them still decodes.
 */
@Serializable
data class CheckinTapResponseDto(
    val success: Boolean = false,
    val message: String? = null,
    val code: String? = null,
    val reason: String? = null,
    val data: JsonElement? = null,
    val receipt: SaveReceiptDto? = null,
)
