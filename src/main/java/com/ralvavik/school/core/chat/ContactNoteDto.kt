/*
 * Payload of a contact note read; note falls back to null when the field is missing.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class ContactNoteDto(
    val note: String? = null,
)
