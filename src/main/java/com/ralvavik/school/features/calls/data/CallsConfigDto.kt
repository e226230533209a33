/*
 * Holds the call settings that are read from serialized data, with a default for every field.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

/**
 * When a key is missing from the input, kotlinx.serialization uses the default here, so an empty
 * object turns calls off, leaves the nested settings null and sets the ring time to 40 seconds.
 */
@Serializable
data class CallsConfigDto(
    val enabled: Boolean = false,
    val missedCount: Int = 0,
    val ringSeconds: Int = 40,
    val heartbeatSeconds: Int = 30,
    val maxSeconds: Int = 7200,
    val video: Boolean = false,
    val meetingUrl: String? = null,
    val hours: CallHoursDto? = null,
    val isStudent: Boolean = false,
    val quickReplies: List<QuickReplyDto>? = null,
    val afterSchoolAt: String? = null,
    val reconnectSeconds: Int = 30,
    val callWaiting: Boolean = false,
    val rating: CallRatingConfigDto? = null,
    val prewarm: Boolean = false,
)
