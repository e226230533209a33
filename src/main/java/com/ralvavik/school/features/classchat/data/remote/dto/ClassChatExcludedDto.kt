/*
 * Holds one excluded-user entry; its defaults let JSON that lacks a key still decode, giving 0 or
 * null.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClassChatExcludedDto(val userId: Int = 0, val excludedAt: String? = null, val excludedByName: String? = null)
