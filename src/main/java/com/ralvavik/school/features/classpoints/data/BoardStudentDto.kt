/*
 * Holds one student's board entry decoded from JSON, with defaults so absent keys still decode.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Today and month stay raw JsonElement values, so this class fixes no shape for them.
 */
@Serializable
internal data class BoardStudentDto(
    val studentId: Int = 0,
    val userId: Int = 0,
    val name: String? = null,
    val avatar: AvatarDto? = null,
    val today: JsonElement? = null,
    val month: JsonElement? = null,
)
