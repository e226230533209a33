/*
 * Describes a serializable permission record in which every field has a default, so an absent
 * value falls back to zero, empty text, null or true.
 */
package com.ralvavik.school.features.permissions

import kotlinx.serialization.Serializable

@Serializable
data class PermissionDto(
    val id: Int = 0,
    val userTypeId: Int = 0,
    val permissionId: Int = 0,
    val schoolId: Int = 0,
    val permissionName: String = "",
    val tagName: String = "",
    val groupName: String? = null,
    val userTypeName: String? = null,
    val canEdit: Boolean = true,
    val canDelete: Boolean = true
) {
    /**
     * Arguments are positional, so their order must match Permission's constructor; userTypeId and
     * schoolId are not passed on.
     */
    fun toDomain() = Permission(id, permissionId, permissionName, tagName, groupName, userTypeName, canEdit, canDelete)
}
