/*
 * Models one group meeting as decoded by kotlinx.serialization, including its host, counts, the
 * caller's own role, and lists of tracks, participants, raised hands and chat messages that reuse
 * the live-lesson DTO types.
 */
package com.ralvavik.school.features.groupmeeting.data

import com.ralvavik.school.features.livelesson.data.LlChatDto
import com.ralvavik.school.features.livelesson.data.LlHandDto
import com.ralvavik.school.features.livelesson.data.LlParticipantDto
import com.ralvavik.school.features.livelesson.data.LlTrackDto
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes, giving zero, null,
 * empty lists or chatEnabled true. Only the String and GmMeDto properties are nullable and so
 * accept an explicit null.
 */
@Serializable
data class GmMeetingDto(
    val id: Long = 0,
    val meetingId: Long = 0,
    val status: String? = null,
    val chatGroupId: Int = 0,
    val groupId: Int = 0,
    val groupName: String? = null,
    val hostUserId: Int = 0,
    val hostName: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val inCount: Int = 0,
    val memberCount: Int = 0,
    val totalCount: Int = 0,
    val chatEnabled: Boolean = true,
    val tracks: List<LlTrackDto> = emptyList(),
    val myRole: String? = null,
    val me: GmMeDto? = null,
    val participants: List<LlParticipantDto> = emptyList(),
    val hands: List<LlHandDto> = emptyList(),
    val chat: List<LlChatDto> = emptyList(),
)
