/*
 * Serializable access verdict whose defaults mean access open with nothing owed when fields are
 * missing.
 */
package com.ralvavik.school.features.appaccess.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AppAccessDto(
    val canOpen: Boolean = true,
    val message: String? = null,
    val amountOwed: Double = 0.0
)
