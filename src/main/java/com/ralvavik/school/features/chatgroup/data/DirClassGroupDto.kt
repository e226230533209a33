/*
 * Serializable transfer shape for a class-group record, built with kotlinx.serialization.
 */
package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input lacking any of these keys still decodes.
 */
@Serializable
data class DirClassGroupDto(
    val id: Int = 0,
    val departmentId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val orderIndex: Int = 0
)
