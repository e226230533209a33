/*
 * Car type record exchanged with CarTypeApi; absent JSON fields decode to the defaults below.
 */
package com.ralvavik.school.features.cartypes.data

import kotlinx.serialization.Serializable

@Serializable
data class CarTypeDto(
    val id: Int = 0,
    val typeName: String? = null,
    val capacity: Int = 0,
    val description: String? = null,
    val isActive: Boolean = true,
    val schoolId: Int = 0,
)
