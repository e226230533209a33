/*
 * Serializable user–department link; missing fields decode as department 0, active.
 */
package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

@Serializable
data class DirUserDepartmentDto(val departmentId: Int = 0, val isActive: Boolean = true)
