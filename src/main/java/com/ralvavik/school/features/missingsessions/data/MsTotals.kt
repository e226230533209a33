package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

/**
 * Bloc "totaux" global.
 */
@Serializable
data class MsTotals(
    val teachers: Int = 0,
    val teachersWithMissing: Int = 0,
    val planned: Int = 0,
    val saved: Int = 0,
    val waiting: Int = 0,
    val refused: Int = 0,
    val notSaved: Int = 0,
    val officeFilled: Int = 0,
    val savedPct: Double? = null,
)
