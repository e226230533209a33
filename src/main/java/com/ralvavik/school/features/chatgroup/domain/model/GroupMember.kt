package com.ralvavik.school.features.chatgroup.domain.model

data class GroupMember(
    val userId: Int,
    val userName: String,
    val userImageUrl: String?,
    val role: String,
    val userRole: String?,
    val tag: String? = null,
    val isOwner: Boolean = false,
) {
    /**
     * An owner counts as admin whatever the role string says.
     */
    val isAdmin: Boolean get() = isOwner || role.equals("admin", true)
    val isPoster: Boolean get() = role.equals("poster", true)
    /**
     * Blank names give "?".
     */
    val initial: String get() = userName.trim().firstOrNull()?.uppercase() ?: "?"
}
