package com.ralvavik.school.features.groupmeeting.presentation

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel

import com.ralvavik.school.features.calls.call.CallHub
import com.ralvavik.school.features.groupmeeting.data.GroupMeetingBackend
import com.ralvavik.school.features.groupmeeting.data.GroupMeetingsLive
import com.ralvavik.school.features.groupmeeting.domain.GmStart
import com.ralvavik.school.features.livelesson.data.LlAnswer

import java.util.UUID

import kotlinx.coroutines.launch

/**
 * UI-facing gateway for a group's Meet row. Wraps the shared [GroupMeetingsLive]
 * store; this layer fetches `canStart`, starts the call, and registers /
 * unregisters refcounted watchers.
 */
class GroupMeetingViewModel(
    private val store: GroupMeetingsLive,
    private val api: GroupMeetingBackend,
    private val callHub: CallHub,
) : ViewModel() {

    private var startId: String? = null
    private var startGroupId: Int? = null

    /** Live state from the shared store. */
    val live = store.live

    /** chatGroupId → whether the group has a call that can be started. */
    val canStart = SnapshotStateMap<Int, Boolean?>()

    /** chatGroupIds that answered NotAvailable — we stop asking them. */
    private val off = mutableSetOf<Int>()

    suspend fun fetchCanStart(chatGroupId: Int) {
        // Non-positive ids and groups that once answered NotAvailable are never asked again while
        // this ViewModel lives.
        if (chatGroupId <= 0 || chatGroupId in off) return
        when (val r = api.canStartGroup(chatGroupId)) {
            is LlAnswer.Ok -> canStart[chatGroupId] = r.value
            is LlAnswer.NotAvailable -> { canStart[chatGroupId] = null; off += chatGroupId }
            else -> canStart[chatGroupId] = null
        }
    }

    suspend fun start(chatGroupId: Int): GmStart {
        if (callHub.inCall.value) return GmStart.Error(null, "ll.in_call", "End your call first")
        // The opId is kept across failed or refused attempts, so retries for the same group send
        // the same id; it is cleared after a call opens or when another group is started.
        if (startGroupId != chatGroupId) { startId = null; startGroupId = chatGroupId }
        val opId = startId ?: UUID.randomUUID().toString().also { startId = it }
        val out = when (val r = api.startGroup(chatGroupId, opId)) {
            is LlAnswer.Ok -> GmStart.Open(r.value.id)
            is LlAnswer.NotAvailable -> GmStart.Error(r.message, "ll.not_available", "Not available yet")
            is LlAnswer.Refused -> {
                // already_live with an id opens the running call instead of reporting an error.
                val id = if (r.code == "already_live") r.liveLessonId else null
                if (id != null) GmStart.Open(id) else GmStart.Error(r.message, "ll.not_available", "Not available yet")
            }
            LlAnswer.Failed -> GmStart.Error(null, "ll.not_done", "Not done, try again")
        }
        if (out is GmStart.Open) {
            startId = null
            store.refreshSoon()
        }
        return out
    }

    /** Register / unregister a watcher [who]; starts or stops the store's live watch. */
    fun watch(who: String, attach: Boolean) {
        // watchers and job are changed together under the store's lock.
        synchronized(store) {
            if (attach) store.watchers[who] = (store.watchers[who] ?: 0) + 1
            else store.watchers[who]?.let {
                // Detaching an unknown watcher does nothing; the last count removes the key so
                // isEmpty means no watchers.
                if (it <= 1) store.watchers.remove(who) else store.watchers[who] = it - 1
            }
            when {
                store.watchers.isEmpty() -> { store.job?.cancel(); store.job = null }
                // A running watch is re-run, not duplicated; detaches that leave watchers also
                // trigger this.
                store.job?.isActive == true ->
                    store.scope.launch { store.runLiveWatchAgain() }
                else -> store.job = store.scope.launch { store.runLiveWatch() }
            }
        }
    }
}
