/*
 * Serializable classroom totals; missing counts decode as null and map field by field into
 * MyClassTotals.
 */
package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

@Serializable
data class MyClassTotalsDto(
    val classes: Int? = null,
    val teachers: Int? = null,
    val subjects: Int? = null,
)
