/*
 * Describes the live-lesson state as kotlinx.serialization decodes it; every property has a
 * default, so a payload that lacks any key still decodes.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/**
 * A missing chatEnabled decodes as true, not false.
 */
@Serializable
internal data class LlStateDto(
    val participants: List<LlParticipantDto> = emptyList(),
    val hands: List<LlHandDto> = emptyList(),
    val chat: List<LlChatDto> = emptyList(),
    val chatEnabled: Boolean = true,
    val activeCheck: LlCheckDto? = null,
    val tracks: List<LlTrackDto> = emptyList(),
    val inCount: Int = 0,
    val status: String? = null,
    val me: LlMeDto? = null,
    val lesson: LlLessonDto? = null,
)
