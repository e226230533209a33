/*
 * Holds one row of a student excuse list, exchanged through kotlinx.serialization.
 */
package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent fields decode to zero or null instead of failing.
 */
@Serializable
data class StudentExcuseListDto(
    val rowNumber: Int = 0,
    val student: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val excuseDate: String? = null,
    val createdAt: String? = null
)
