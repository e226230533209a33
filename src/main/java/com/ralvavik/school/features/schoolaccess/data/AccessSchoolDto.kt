/*
 * Describes one school's access record for kotlinx.serialization, holding home and grant flags
 * plus optional grant details.
 */
package com.ralvavik.school.features.schoolaccess.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that lacks a field still decodes, using 0, false or null
 * instead of failing.
 */
@Serializable
data class AccessSchoolDto(
    val schoolId: Int = 0,
    val schoolName: String? = null,
    val isHome: Boolean = false,
    val isGranted: Boolean = false,
    val grantId: Int? = null,
    val grantedAt: String? = null,
    val grantedByName: String? = null,
    val note: String? = null,
    val canChange: Boolean = false,
)
