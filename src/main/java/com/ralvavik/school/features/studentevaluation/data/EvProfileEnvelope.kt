package com.ralvavik.school.features.studentevaluation.data

import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile
import kotlinx.serialization.Serializable

/** Wrapper standard `{ success, message, data }` que devuelve el backend. */
@Serializable
data class EvProfileEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val data: ClassChatMemberProfile? = null
)
