/*
 * Holds what the group chat inbox screen shows: loading and refresh flags, an error message, the
 * groups and their unread total, the current user, permission to create groups, the filter and a
 * pending toast.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chat.presentation.InboxToast
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

/**
 * Defaults describe the first load: loading is true, with no groups, error or toast, and the ALL
 * filter.
 */
data class GroupInboxUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val groups: List<GroupChatItem> = emptyList(),
    val totalUnread: Int = 0,
    val myUserId: Int = 0,
    val canCreateGroup: Boolean = false,
    val filter: InboxFilter = InboxFilter.ALL,
    val toast: InboxToast? = null
)
