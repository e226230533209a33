/*
 * Holds a nullable id, a label and a count as one value.
 */
package com.ralvavik.school.features.studentexcuse.presentation

data class ClassGroupOption(
    val id: Int?,
    val label: String,
    val count: Int,
)
