/*
 * Holds the result of deleting an excuse; missing fields fall back to false or null.
 */
package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeleteExcuseResponse(
    val success: Boolean = false,
    val message: String? = null,
    val requested: Boolean = false
)
