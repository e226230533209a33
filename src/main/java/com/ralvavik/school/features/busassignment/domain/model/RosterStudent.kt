/*
 * Holds one student's roster entry; code, guardian, phone and neighborhood may be null.
 */
package com.ralvavik.school.features.busassignment.domain.model

data class RosterStudent(
    val id: Int,
    val name: String,
    val code: String?,
    val classLine: String,
    val guardian: String?,
    val phone: String?,
    val neighborhood: String?
)
