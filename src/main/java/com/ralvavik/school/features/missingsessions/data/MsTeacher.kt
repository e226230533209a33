/*
 * Holds one teacher's identity and per-status session counts, with an optional saved percentage,
 * in a form kotlinx.serialization can read and write.
 */
package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

/**
 * Only employeeId and name are required when decoding; any other missing key takes its default,
 * zero for counts and null for text and savedPct.
 */
@Serializable
data class MsTeacher(
    val employeeId: Int,
    val name: String,
    val photoUrl: String? = null,
    val subjects: String? = null,
    val classes: String? = null,
    val planned: Int = 0,
    val saved: Int = 0,
    val waiting: Int = 0,
    val refused: Int = 0,
    val notSaved: Int = 0,
    val officeFilled: Int = 0,
    val covered: Int = 0,
    val savedPct: Double? = null,
)
