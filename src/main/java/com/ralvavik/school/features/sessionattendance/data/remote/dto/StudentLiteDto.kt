package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Version allegee d'un eleve.
 *
 * `externalCode` peut etre null.
 */
@Serializable
data class StudentLiteDto(
    val id: Int = 0,
    val fullName: String? = null,
    val userCode: String? = null,
    val externalCode: String? = null,
    val classGroupId: Int = 0,
    val schoolId: Int = 0,
)
