/*
 * Describes one student's bus record as an immutable value that kotlinx.serialization can encode
 * and decode.
 */
package com.ralvavik.school.features.mybus.data

import kotlinx.serialization.Serializable

/**
 * When decoding, studentId and name must be present; any other field left out takes its null
 * default.
 */
@Serializable
data class MyBusStudent(
    val studentId: Int,
    val name: String,
    val code: String? = null,
    val classGroup: String? = null,
    val department: String? = null,
    val photoUrl: String? = null,
    val guardianName: String? = null,
    val guardianPhone: String? = null,
    val from: String? = null,
    val to: String? = null,
    val notes: String? = null,
)
