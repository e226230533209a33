package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.core.chat.SavedMessage

/** État UI complet de [SavedMessagesScreen]. */
data class SavedMessagesUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val items: List<SavedMessage> = emptyList(),
    val toast: InboxToast? = null,
)
