/*
 * Describes a marks column; the defaults let deserialization succeed when the JSON omits a field.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MarksColumnDto(
    val column: Int = 0,
    val key: String? = null,
    val label: String? = null,
    val max: Int = 0
)
