/*
 * Decodable form holding isVp, classes and totals.
 */
package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to false or null.
 */
@Serializable
data class MyClassTeachersDto(
    val isVp: Boolean = false,
    val classes: List<MyClassDto>? = null,
    val totals: MyClassTotalsDto? = null,
)
