package com.ralvavik.school.features.groupmeeting.data

import com.ralvavik.school.features.livelesson.data.LlChatDto
import com.ralvavik.school.features.livelesson.data.LlCheckDto
import com.ralvavik.school.features.livelesson.data.LlHandDto
import com.ralvavik.school.features.livelesson.data.LlParticipantDto
import com.ralvavik.school.features.livelesson.data.LlTrackDto
import kotlinx.serialization.Serializable

/**
 * Snapshot of a group meeting's state.
 */
@Serializable
data class GmStateDto(
    val meeting: GmMeetingDto? = null,
    val lesson: GmMeetingDto? = null,
    val participants: List<LlParticipantDto> = emptyList(),
    val hands: List<LlHandDto> = emptyList(),
    val chat: List<LlChatDto> = emptyList(),
    val chatEnabled: Boolean = true,
    val tracks: List<LlTrackDto> = emptyList(),
    val inCount: Int = 0,
    val status: String? = null,
    val me: GmMeDto? = null,
    val id: Long = 0,
    val meetingId: Long = 0,
    val chatGroupId: Int = 0,
    val groupName: String? = null,
    val hostUserId: Int = 0,
    val hostName: String? = null,
    val startedAt: String? = null,
    val memberCount: Int = 0,
    val totalCount: Int = 0,
    val activeCheck: LlCheckDto? = null,
)
