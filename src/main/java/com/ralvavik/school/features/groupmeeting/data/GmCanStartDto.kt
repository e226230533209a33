/*
 * Serializable allowed flag with optional code, message and meeting; absent fields decode as false
 * or null.
 */
package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

@Serializable
data class GmCanStartDto(
    val allowed: Boolean = false,
    val code: String? = null,
    val message: String? = null,
    val meetingId: Long? = null,
    val meeting: GmMeetingDto? = null,
)
