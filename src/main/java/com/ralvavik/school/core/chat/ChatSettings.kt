package com.ralvavik.school.core.chat

/** Configuracion por conversacion. */
data class ChatSettings(
    val restrictForwarding: Boolean = false,
    val welcomeMessage: String? = null,
    val onlyAdminsPost: Boolean = false,
)
