/*
 * Holds one semester's summary for kotlinx.serialization; every property has a default, so JSON
 * that lacks any key still decodes.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MySemesterDto(
    val semester: Int = 0,
    val label: String? = null,
    val isCurrent: Boolean = false,
    val average: Double? = null,
    val hidden: Boolean = false,
    val hiddenUntil: String? = null,
    val hiddenText: String? = null
)
