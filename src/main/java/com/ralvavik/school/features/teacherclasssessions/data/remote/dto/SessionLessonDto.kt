/*
 * Holds one lesson entry of a class session as decoded from JSON by kotlinx.serialization, with
 * its counts and live data held in their own nested DTOs.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property is nullable with a null default, so a key missing from the JSON decodes to null
 * instead of failing; savedBy and lateMinutes stay raw JsonElement so any JSON shape decodes, and
 * sessionTypeText is read from the key sessionTypeLabel.
 */
@Serializable
data class SessionLessonDto(
    val date: String? = null,
    val lesson: Int? = null,
    val lessonNumber: Int? = null,
    val start: String? = null,
    val end: String? = null,
    val recordedStart: String? = null,
    val recordedEnd: String? = null,
    val className: String? = null,
    val subject: String? = null,
    val state: String? = null,
    val sessionId: Int? = null,
    val note: String? = null,
    val counts: SessionCountsDto? = null,
    val lateStatus: String? = null,
    val savedAt: String? = null,
    val editedAt: String? = null,
    val savedBy: JsonElement? = null,
    val lateMinutes: JsonElement? = null,
    val classGroupId: Int? = null,
    val subjectId: Int? = null,
    val live: SessionLiveDto? = null,
    val sessionType: String? = null,
    val sessionTypeNote: String? = null,
    @SerialName("sessionTypeLabel") val sessionTypeText: String? = null,
    val presetType: String? = null,
    val presetTypeLabel: String? = null,
    val presetTypeNote: String? = null,
)
