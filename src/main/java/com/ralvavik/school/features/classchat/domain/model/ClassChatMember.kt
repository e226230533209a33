/*
 * Immutable record of one chat member, where only the image URL and code may be null.
 */
package com.ralvavik.school.features.classchat.domain.model

data class ClassChatMember(
    val userId: Int,
    val name: String,
    val imageUrl: String?,
    val code: String?,
    val role: String,
    val isStaff: Boolean
)
