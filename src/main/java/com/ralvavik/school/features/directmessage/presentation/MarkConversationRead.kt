package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.core.realtime.InboxKind

/** Mark every DM in the conversation read, then update the unread totals. */
internal suspend fun DirectMessageViewModel.markConversationRead(state: DirectMessageUiState) {
    repo.markAllRead(state.myUserId, state.otherUserId)
    // Runs only after markAllRead returns. If that call throws, the unread totals stay as they
    // were.
    unreadTotals.conversationRead(InboxKind.DM)
}
