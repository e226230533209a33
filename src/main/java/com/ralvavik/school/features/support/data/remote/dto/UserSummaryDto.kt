/*
 * Plain value holder for a user summary that kotlinx.serialization decodes and encodes.
 */
package com.ralvavik.school.features.support.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so input missing any key still decodes, and the nullable ones
 * become null.
 */
@Serializable
data class UserSummaryDto(
    val id: Int = 0,
    val fullName: String = "",
    val userCode: String? = null,
    val imageUrl: String? = null,
    val userTypeName: String? = null
)
