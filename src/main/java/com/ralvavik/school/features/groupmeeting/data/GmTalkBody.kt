/*
 * Holds a user id and an allow flag, serializable as one body with kotlinx.serialization.
 */
package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

@Serializable data class GmTalkBody(val userId: Int, val allow: Boolean)
