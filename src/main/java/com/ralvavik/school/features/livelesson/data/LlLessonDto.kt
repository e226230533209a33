package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/**
 * DTO du snapshot d'une séance de cours en direct.
 *
 * Contient les sous-DTO participants/hands/chat/tracks/check/me, avec une valeur par
 * défaut sur chaque champ.
 */
@Serializable
internal data class LlLessonDto(
    val id: Long = 0L,
    val status: String? = null,
    val classGroupId: Int = 0,
    val classLabel: String? = null,
    val subjectId: Int = 0,
    val subjectName: String? = null,
    val teacherUserId: Int = 0,
    val teacherName: String? = null,
    val lessonNumber: Int? = null,
    val lessonDate: String? = null,
    val bellStart: String? = null,
    val bellEnd: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val inCount: Int = 0,
    val totalCount: Int = 0,
    val chatEnabled: Boolean = true,
    val teacherSessionId: String? = null,
    val tracks: List<LlTrackDto> = emptyList(),
    val me: LlMeDto? = null,
    val participants: List<LlParticipantDto> = emptyList(),
    val hands: List<LlHandDto> = emptyList(),
    val chat: List<LlChatDto> = emptyList(),
    val activeCheck: LlCheckDto? = null,
)
