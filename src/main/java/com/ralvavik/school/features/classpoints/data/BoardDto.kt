/*
 * Decoded board payload: a student list plus optional flags, each defaulting when absent from
 * JSON.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * The nullable flags stay null when missing, so an absent flag can be told apart from false.
 */
@Serializable
internal data class BoardDto(
    val classToday: Int = 0,
    val students: List<BoardStudentDto> = emptyList(),
    val canGive: Boolean? = null,
    val scope: String? = null,
    val canSeeAll: Boolean? = null,
)
