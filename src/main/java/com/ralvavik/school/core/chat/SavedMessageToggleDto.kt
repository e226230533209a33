/*
 * Serializable saved-state flag; an absent key decodes as false.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class SavedMessageToggleDto(
    val saved: Boolean = false,
)
