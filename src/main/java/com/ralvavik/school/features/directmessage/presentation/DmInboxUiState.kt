package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.chat.presentation.InboxToast
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem

/**
 * UI état de l'écran d'inbox "Messages directs".
 *
 * Volontairement simple : tout l'état visible de l'écran est dans cette classe.
 */
data class DmInboxUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val chats: List<DirectChatItem> = emptyList(),
    val totalUnread: Int = 0,
    val myUserId: Int = 0,
    val myUserName: String = "",
    val isStudent: Boolean = false,

    /** Filtre actif sur la liste (cf. `InboxFilter`). */
    val filter: InboxFilter = InboxFilter.ALL,

    /** Toast UX one-shot, `null` si aucun. */
    val toast: InboxToast? = null,
)
