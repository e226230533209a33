/*
 * Serializable driver details, where a missing userId becomes zero and missing text fields become
 * null.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class LiveDriverDto(
    val userId: Int = 0,
    val name: String? = null,
    val phone: String? = null,
    val school: String? = null,
)
