/*
 * The today value is kept as a raw JsonElement that accepts any JSON shape, and it is null when
 * the key is absent.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class GiveStudentDto(
    val studentId: Int = 0,
    val today: JsonElement? = null,
)
