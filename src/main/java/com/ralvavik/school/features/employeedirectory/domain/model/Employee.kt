/*
 * Holds one employee's directory record as immutable values; as a data class, two records are
 * equal only when every field matches.
 */
package com.ralvavik.school.features.employeedirectory.domain.model

data class Employee(
    val employeeId: Int,
    val fullName: String,
    val department: String,
    val position: String,
    val userTypeName: String,
    val isTeacher: Boolean,
    val primaryPhone: String,
    val secondaryPhone: String,
    val gender: String,
    val userCode: String,
    val password: String,
)
