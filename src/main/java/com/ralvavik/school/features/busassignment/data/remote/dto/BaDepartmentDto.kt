/*
 * Serializable department with an id and optional name; both default, so absent fields still
 * decode.
 */
package com.ralvavik.school.features.busassignment.data.remote.dto

@kotlinx.serialization.Serializable
data class BaDepartmentDto(
    val id: Int = 0,
    val name: String? = null
)
