/*
 * Describes whether one student has seen something, and when, as decoded from JSON.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Each field also accepts its JsonNames key when decoding, so hasRead fills isSeen; absent keys
 * take the defaults, and encoding writes property names.
 */
@Serializable
data class ClassChatReadStatusDto(
    @JsonNames("userId") val studentUserId: Int = 0,
    @JsonNames("userName") val studentName: String? = null,
    @JsonNames("userImageUrl") val studentImageUrl: String? = null,
    @JsonNames("hasRead") val isSeen: Boolean = false,
    @JsonNames("readAt") val seenAt: String? = null
)
