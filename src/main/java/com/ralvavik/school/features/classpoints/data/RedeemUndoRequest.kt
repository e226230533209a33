/*
 * Serializable request body carrying the single id of a redemption to undo.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * With no default, decoding fails when the id field is missing.
 */
@Serializable
data class RedeemUndoRequest(
    val id: Long
)
