/*
 * Drives the broadcast hub: it exposes the repository rows, a combined availability flag and
 * one-shot notices, and runs actions on viewModelScope. Refreshes pass a 30-second time gate and
 * then the mayAsk check before calling repo.refresh. Deletes report their outcome through _notice.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatbroadcast.data.BroadcastResult
import com.ralvavik.school.features.chatbroadcast.data.BroadcastRow
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRepository
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRules
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.session.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Presentation layer for the broadcast hub. Probes are throttled to one
 * per 30 seconds unless forced.
 */
@HiltViewModel
class BroadcastHubViewModel @Inject constructor(
    private val repo: ChatBroadcastRepository,
    private val permissions: PermissionsStore,
    private val session: SessionManager,
) : ViewModel() {

    val rows: StateFlow<List<BroadcastRow>?> = repo.rows

    /** Whether broadcasting is available, from the server gate and the user's permissions. */
    val available: StateFlow<Boolean> = combine(
        repo.available,
        permissions.permissions,
    ) { serverOn, perms ->
        perms.any { it.tagName.equals("ChatBroadcast", ignoreCase = true) } || serverOn == true
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * True when the permission store grants ChatBroadcast, or when the current user's userTypeId
     * is 1 or 2. With no user, this is false.
     */
    private suspend fun mayAsk(): Boolean =
        permissions.has("ChatBroadcast") || (
            session.currentUser()?.let {
                it.userTypeId == 1 || it.userTypeId == 2
            } ?: false
        )

    /**
     * Internal visibility lets code in the same module post notices. Outside the module only the
     * read-only notice flow is visible.
     */
    internal val _notice = MutableStateFlow<BroadcastNotice?>(null)
    val notice: StateFlow<BroadcastNotice?> = _notice.asStateFlow()

    /**
     * Time of the last accepted probe. Because it starts at 0, the first unforced probe always
     * passes.
     */
    private var lastAskedMs = 0L

    /** The hub offers broadcasts to non-students only; they probe the platform. */
    fun sync(enabled: Boolean) {
        if (enabled) probe(false)
    }

    fun probe(force: Boolean) {
        val now = System.currentTimeMillis()
        if (!force && now - lastAskedMs < 30_000) return
        // The stamp is set before mayAsk runs, so a probe that mayAsk rejects still uses up the
        // window. For example, after a probe at t=0, a probe at t=10s is dropped.
        lastAskedMs = now
        viewModelScope.launch {
            if (!mayAsk()) return@launch
            repo.refresh()
        }
    }

    fun delete(row: BroadcastRow) {
        viewModelScope.launch {
            // The notice text depends on canCancel of the row passed in, not on what delete
            // returns. Hidden leaves the current notice unchanged.
            when (val r = repo.delete(row.id)) {
                is BroadcastResult.Ok<*> -> _notice.value = BroadcastNotice(
                    if (ChatBroadcastRules.canCancel(row)) "chat.bc.cancelled_toast" else "chat.bc.deleted",
                    if (ChatBroadcastRules.canCancel(row)) "Scheduled broadcast cancelled"
                    else "Deleted for everyone",
                )
                is BroadcastResult.Failed -> _notice.value =
                    noticeOf(r, "chat.bc.err.delete", "Couldn't delete it. Try again.")
                BroadcastResult.Hidden -> {}
            }
        }
    }
}
