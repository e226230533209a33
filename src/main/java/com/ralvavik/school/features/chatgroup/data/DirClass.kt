/*
 * Immutable class record holding its department and sort position, compared by value.
 */
package com.ralvavik.school.features.chatgroup.data

data class DirClass(
    val id: Int,
    val label: String,
    val departmentId: Int,
    val order: Int
)
