/*
 * Serializable student record with optional name and avatar and four counters: plus, minus, net
 * and count. Every field has a default, so keys missing from the JSON decode to zero or null.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

@Serializable
data class BtStudentDto(
    val studentId: Int = 0,
    val name: String? = null,
    val avatar: AvatarDto? = null,
    val plus: Int = 0,
    val minus: Int = 0,
    val net: Int = 0,
    val count: Int = 0,
)
