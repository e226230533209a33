/*
 * Holds one class chat member as decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional, so absent keys become 0, null or false.
 */
@Serializable
data class ClassChatMemberDto(
  val userId:   Int     = 0,
  val fullName: String? = null,
  val imageUrl: String? = null,
  val userCode: String? = null,
  val role:     String? = null,
  val isStaff:  Boolean = false,
)
