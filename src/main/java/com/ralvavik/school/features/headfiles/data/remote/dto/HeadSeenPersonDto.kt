/*
 * Carries one person's user id, name, subject, image and seenAt text.
 */
package com.ralvavik.school.features.headfiles.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the input decode as userId 0 and null strings.
 */
@Serializable
data class HeadSeenPersonDto(
    val userId: Int = 0,
    val name: String? = null,
    val subject: String? = null,
    val image: String? = null,
    val seenAt: String? = null,
)
