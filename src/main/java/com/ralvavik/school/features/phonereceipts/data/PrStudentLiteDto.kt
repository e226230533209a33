package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/**
 * Fiche élève allégée.
 */
@Serializable
data class PrStudentLiteDto(
    val id: Int = 0,
    val fullName: String? = null,
    val code: String? = null,
    val className: String? = null,
    val schoolName: String? = null,
    val imageUrl: String? = null
)
