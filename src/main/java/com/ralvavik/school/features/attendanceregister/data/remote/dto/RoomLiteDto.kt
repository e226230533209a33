/*
 * Deserializes a room entry; missing fields give classGroupId 0 and null myRole.
 */
package com.ralvavik.school.features.attendanceregister.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RoomLiteDto(
    val classGroupId: Int = 0,
    val myRole: String? = null,
)
