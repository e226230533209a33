/*
 * Serializable record of a class and group tied to a department by departmentId; defaults let
 * absent fields decode without error.
 */
package com.ralvavik.school.features.busassignment.data.remote.dto

@kotlinx.serialization.Serializable
data class BaClassGroupDto(
    val id: Int = 0,
    val departmentId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val orderIndex: Int = 0
)
