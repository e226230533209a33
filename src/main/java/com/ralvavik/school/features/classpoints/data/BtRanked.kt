/*
 * Pairs a student with their place, points, optional top reason and optional bar value.
 */
package com.ralvavik.school.features.classpoints.data

data class BtRanked(
    val student: BtStudentDto,
    val place: Int,
    val topReason: BtItemDto?,
    val points: Int,
    val bar: Float?,
)
