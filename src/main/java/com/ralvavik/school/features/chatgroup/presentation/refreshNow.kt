package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.realtime.InboxKind
import kotlinx.coroutines.launch

/** Mark the conversation read on the server, then clear its unread count. */
internal fun GroupRoomViewModel.refreshNow(s: GroupRoomUiState) {
    viewModelScope.launch {
        repo.markRead(s.chatGroupId, s.myUserId)
        // Runs only after markRead returns. Its result is not checked.
        unreadTotals.conversationRead(InboxKind.GROUP)
    }
}
