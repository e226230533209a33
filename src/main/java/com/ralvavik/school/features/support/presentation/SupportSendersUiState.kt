package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.chat.presentation.InboxToast
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.features.support.domain.model.SupportSender

/** The support inbox (who wrote to support) and the admin picker that starts a new thread. */
data class SupportSendersUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val senders: List<SupportSender> = emptyList(),
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val filter: InboxFilter = InboxFilter.ALL,
    val toast: InboxToast? = null,
    val pickerOpen: Boolean = false,
    val pickerLoading: Boolean = false,
    val pickerError: String? = null,
    val pickerQuery: String = "",
    val admins: List<AdminContact> = emptyList(),
)
