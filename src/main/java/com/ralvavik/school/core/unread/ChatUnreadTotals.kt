package com.ralvavik.school.core.unread

import com.ralvavik.school.core.realtime.InboxKind
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.classchat.data.remote.ClassChatApi
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.support.data.remote.SupportApi
import com.ralvavik.school.session.SessionManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Unread totals per chat inbox, shown as badges on the chat hub. A screen that reads messages
 * subtracts them at once ([subtract]) and [refresh] then takes the server's figure.
 */
@Singleton
class ChatUnreadTotals @Inject constructor(
    private val session: SessionManager,
    private val dmApi: DirectMessageApi,
    private val groupApi: ChatGroupApi,
    private val classApi: ClassChatApi,
    private val supportApi: SupportApi,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val totals = InboxKind.entries.associateWith { MutableStateFlow(0) }

    fun total(kind: InboxKind): StateFlow<Int> = totals.getValue(kind)

    /** Takes [n] read messages off [kind]'s badge, never below zero. */
    fun subtract(kind: InboxKind, n: Int) {
        if (n > 0) totals.getValue(kind).update { (it - n).coerceAtLeast(0) }
    }

    /** A conversation of [kind] was read: its badge is fetched again. */
    fun conversationRead(kind: InboxKind) = refresh(kind)

    /** Fetches [kind]'s total from the server; on failure the shown figure stays. */
    fun refresh(kind: InboxKind) {
        scope.launch {
            val n = try { load(kind) } catch (e: CancellationException) { throw e } catch (_: Exception) { null }
            if (n != null) totals.getValue(kind).value = n
        }
    }

    fun refreshAll() = listOf(InboxKind.DM, InboxKind.GROUP, InboxKind.CLASS, InboxKind.SUPPORT).forEach { refresh(it) }

    private suspend fun load(kind: InboxKind): Int? {
        val me = session.currentUser() ?: return null
        return when (kind) {
            InboxKind.DM -> dmApi.getMyChats(me.id).takeIf { it.success }?.data?.sumOf { it.unreadCount }
            InboxKind.GROUP -> groupApi.getMyGroups(me.id).takeIf { it.success }?.data?.sumOf { it.unreadCount }
            InboxKind.CLASS -> classApi.getUnreadCounts(me.id, me.schoolId).takeIf { it.success }?.data?.sumOf { it.unreadCount }
            InboxKind.SUPPORT -> supportApi.getTotalUnread(me.id).takeIf { it.success }?.data
            InboxKind.NOTIFICATIONS -> null
        }
    }
}
