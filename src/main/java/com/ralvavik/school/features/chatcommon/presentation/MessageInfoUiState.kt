package com.ralvavik.school.features.chatcommon.presentation

import com.ralvavik.school.core.chat.MessageInfo
import com.ralvavik.school.core.chat.MessageInfoKind

/** UI state for the message info sheet. */
data class MessageInfoUiState(
    val kind: MessageInfoKind? = null,
    val messageId: Int = 0,
    val loading: Boolean = false,
    val info: MessageInfo? = null,
    val error: String? = null,
    /** Set when access is denied, kept apart from a generic error. */
    val forbidden: Boolean = false,
)
