package com.ralvavik.school.features.classchat.domain.model

import kotlinx.serialization.Serializable

/** One member's profile card in a class chat, as the server sends it. */
@Serializable
data class ClassChatMemberProfile(
    val displayCode: String = "",
    val staff: Boolean = false,
    val suspended: Boolean = false,
    val excluded: Boolean = false,
    val suspendable: Boolean = false,
    val blockedOrWithdrawn: Boolean = false,
    val imageUrl: String? = null,
)
