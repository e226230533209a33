/*
 * Serializable pairing of a user id with an allow flag, both required.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

@Serializable
public data class TalkBody(
    val userId: Int,
    val allow: Boolean
)
