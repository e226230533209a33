/*
 * Serializable reply; when decoded input omits a field, action becomes empty and emoji null.
 */
package com.ralvavik.school.core.reactions

import kotlinx.serialization.Serializable

@Serializable
data class ToggleReactionResponse(
    val action: String = "",
    val emoji: String? = null
)
