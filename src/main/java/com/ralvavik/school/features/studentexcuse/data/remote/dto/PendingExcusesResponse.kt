/*
 * Holds the server's reply with pending student excuses, decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as failure, no approval right and null data.
 */
@Serializable
data class PendingExcusesResponse(
    val success: Boolean = false,
    val message: String? = null,
    val canApprove: Boolean = false,
    val data: List<StudentExcuseDto>? = null
)
