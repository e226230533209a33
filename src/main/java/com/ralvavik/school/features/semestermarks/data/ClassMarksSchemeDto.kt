/*
 * Serializable marks scheme made of columns plus a total maximum, a minimum and a decimal count;
 * each field falls back to its default when its key is missing from decoded input.
 */
package com.ralvavik.school.features.semestermarks.data

import com.ralvavik.school.features.weeklyreport.data.remote.MarksColumnDto
import kotlinx.serialization.Serializable

@Serializable
data class ClassMarksSchemeDto(
    val columns: List<MarksColumnDto> = emptyList(),
    val totalMax: Int = 100,
    val min: Int = 0,
    val decimals: Int = 2,
)
