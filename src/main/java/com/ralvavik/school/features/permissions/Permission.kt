package com.ralvavik.school.features.permissions

// ─── Models ───────────────────────────────────────────────────────────────────

data class Permission(
    val id: Int,
    val permissionId: Int,
    val permissionName: String,
    val tagName: String,
    val groupName: String? = null,
    val userTypeName: String? = null,
    val canEdit: Boolean = true,
    val canDelete: Boolean = true
)
