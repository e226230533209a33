package com.ralvavik.school.features.chatcommon.presentation

/** A person/group the message can be forwarded to. */
data class ForwardTarget(
    val kind: String,
    val id: Int,
    val name: String,
    val imageUrl: String?,
    val subtitle: String? = null,
)
