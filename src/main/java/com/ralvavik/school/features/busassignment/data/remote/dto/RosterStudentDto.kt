/*
 * Holds one roster student's details as decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.busassignment.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as studentId 0 and null strings.
 */
@Serializable
data class RosterStudentDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val externalCode: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val guardianName: String? = null,
    val phone: String? = null,
    val address: String? = null
)
