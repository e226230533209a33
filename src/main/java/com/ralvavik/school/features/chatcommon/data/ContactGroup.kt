package com.ralvavik.school.features.chatcommon.data

/** Interseção de grupos com o usuário autenticado. */
data class ContactGroup(
    val groupId: Int,
    val name: String,
    val photoUrl: String?,
    val memberCount: Int?
)
