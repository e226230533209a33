/*
 * Serializable school entry; an absent id becomes 0 and an absent name becomes null.
 */
package com.ralvavik.school.features.schoolaccess.data

import kotlinx.serialization.Serializable

@Serializable
data class AccessibleSchoolDto(
    val id: Int = 0,
    val name: String? = null
)
