/*
 * Holds class and student counts; boy and girl counts may be null.
 */
package com.ralvavik.school.features.classchat.presentation

internal data class MentorTotals(
    val classes: Int,
    val students: Int,
    val boys: Int?,
    val girls: Int?,
)
