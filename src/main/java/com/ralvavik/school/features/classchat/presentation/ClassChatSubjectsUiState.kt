package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.chat.presentation.InboxToast
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

/** The class chat inbox: the user's subject/class chats, load flags, filter chip and toast. */
data class ClassChatSubjectsUiState(
    val isInitialLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val subjects: List<ClassChatSubject> = emptyList(),
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val myUserName: String = "",
    val myUserTypeName: String = "",
    val filter: InboxFilter = InboxFilter.ALL,
    val toast: InboxToast? = null,
)
