/*
 * Serializable user-type entry; a missing name becomes null and missing users becomes 0.
 */
package com.ralvavik.school.features.schoolaccess.data

import kotlinx.serialization.Serializable

@Serializable
data class AccessUserTypeDto(
    val name: String? = null,
    val users: Int = 0
)
