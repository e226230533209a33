/*
 * Serializable student id, optional name and point total; absent JSON keys decode to these
 * defaults.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

@Serializable
data class BtMostDto(
    val studentId: Int = 0,
    val name: String? = null,
    val points: Int = 0,
)
