/*
 * Holds one subject's point tallies for kotlinx serialization; absent keys decode as null or zero.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

@Serializable
data class SubjectPointsDto(
    val subjectId: Int? = null,
    val name: String? = null,
    val color: String? = null,
    val plus: Int = 0,
    val minus: Int = 0,
    val net: Int = 0,
    val count: Int = 0,
)
