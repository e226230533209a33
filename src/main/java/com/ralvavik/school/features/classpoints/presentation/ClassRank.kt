/*
 * Pairs one class with its point total and rank; medal and bar are optional.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.ClassDto

data class ClassRank(
    val cls: ClassDto,
    val points: Int,
    val rank: Int,
    val medal: Int?,
    val bar: Float?,
)
