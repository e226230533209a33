package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.core.realtime.InboxKind

/**
 * Markiert den ganzen Raum als gelesen und setzt den Ungelesen-Zähler der Klassen-Chats zurück.
 */
internal suspend fun ClassChatRoomViewModel.refreshNowAction(
        state: ClassChatRoomUiState,
    ) {
        repo.markAllRead(state.classGroupId, state.myUserId, state.subjectId)
        // Runs only after markAllRead returns, so if it throws the class unread counter stays.
        unreadTotals.conversationRead(InboxKind.CLASS)
    }
