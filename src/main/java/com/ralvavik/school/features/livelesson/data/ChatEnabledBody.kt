package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/** Body mínimo para activar o desactivar el chat. */
@Serializable
internal data class ChatEnabledBody(val enabled: Boolean)
