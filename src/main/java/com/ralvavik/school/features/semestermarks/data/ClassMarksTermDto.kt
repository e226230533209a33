/*
 * Carries one marks term's number, label, status flags and optional lockAt and openUntil strings.
 */
package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take these defaults, for example term 0, editable and not
 * locked.
 */
@Serializable
data class ClassMarksTermDto(
    val term: Int = 0,
    val label: String? = null,
    val isCurrent: Boolean = false,
    val editable: Boolean = true,
    val locked: Boolean = false,
    val lockAt: String? = null,
    val openUntil: String? = null,
)
