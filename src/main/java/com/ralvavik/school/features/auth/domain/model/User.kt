package com.ralvavik.school.features.auth.domain.model

import kotlinx.serialization.Serializable

/**
 * Dominio — User
 * Modelo de usuario autenticado.
 */
@Serializable
data class User(
    val id: Int,
    val fullName: String,
    val username: String,
    val userCode: String,
    val userTypeId: Int,
    val userTypeName: String,
    val schoolId: Int,
    val schoolName: String,
    val organizationId: Int = 0,
    val organizationName: String = "",
    val departmentId: Int? = null,
    val departmentName: String? = null,
    val imageUrl: String? = null,
    val token: String,
    val tokenExpiry: String? = null,
    val refreshToken: String = "",
)
