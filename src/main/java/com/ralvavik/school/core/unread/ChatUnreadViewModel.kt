package com.ralvavik.school.core.unread

import androidx.lifecycle.ViewModel
import com.ralvavik.school.core.realtime.InboxKind
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Badges of the chat hub tabs; fetched again each time the hub opens. */
class ChatUnreadViewModel @Inject constructor(totals: ChatUnreadTotals) : ViewModel() {
    val dm: StateFlow<Int> = totals.total(InboxKind.DM)
    val group: StateFlow<Int> = totals.total(InboxKind.GROUP)
    val cls: StateFlow<Int> = totals.total(InboxKind.CLASS)
    val support: StateFlow<Int> = totals.total(InboxKind.SUPPORT)
    /** The mentor tab has no inbox kind of its own, so it shows no count. */
    val mentor: StateFlow<Int> = MutableStateFlow(0)

    init { totals.refreshAll() }
}
