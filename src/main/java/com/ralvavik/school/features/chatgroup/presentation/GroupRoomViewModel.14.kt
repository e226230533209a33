package com.ralvavik.school.features.chatgroup.presentation

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GroupRoomViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val repo: ChatGroupRepository,
    private val poller: VisiblePoller,
    private val realtime: RealtimeManager,
    private val drafts: ChatDrafts,
) : ViewModel() {

    private val _state = MutableStateFlow(GroupRoomUiState())

    private var unreadComputed = false

    private var draftJob: Job? = null

    private var pollJob: Job? = null
    private var pinnedJob: Job? = null
    private var muteJob: Job? = null
    private var settingsJob: Job? = null

    private var recordingTickJob: Job? = null

    private var searchJob: Job? = null

    private var reactionsJob: Job? = null
    private var unreadAtOpen: Int = 0

    private val sendQueue = Channel<GroupSendJob>(capacity = Channel.UNLIMITED)
    private var dispatcherJob: Job? = null

    private val audioRecorder = AudioRecorder(appContext)

    private companion object

    fun refresh() = viewModelScope.launch { refreshNow() }

    private suspend fun refreshNow() {
        val s = _state.value
        // No-op until both the user id and the group id are set.
        if (s.myUserId == 0 || s.chatGroupId == 0) return
        when (val res = repo.refreshRoom(s.chatGroupId, s.myUserId)) {
            is ApiResult.Success -> {
                _state.value = _state.value.copy(loading = false)
                // Snapshot taken before the refresh; the reconciles below use its ids, messages
                // and query, and are skipped once another room is on screen.
                val fresh = s
                viewModelScope.launch {
                    // Each reconcile is guarded on its own so one failing step doesn't stop
                    // the others; nothing runs once a different room is on screen.
                    suspend fun <T> guarded(block: suspend () -> T): T? {
                        if (fresh.chatGroupId != _state.value.chatGroupId) return null
                        // runCatching also catches CancellationException, so it is rethrown to let
                        // scope cancellation stop the remaining steps.
                        return runCatching { block() }
                            .onFailure { e -> if (e is CancellationException) throw e }
                            .getOrNull()
                    }

                    guarded { repo.loadContextMessages(fresh.chatGroupId, fresh.messages, fresh.myUserId) }
                    guarded { repo.reloadStarredMessages(fresh.chatGroupId, fresh.myUserId) }

                    if (fresh.searchQuery.isNotBlank()) {
                        guarded { repo.search(fresh.chatGroupId, fresh.searchQuery) }
                            ?.let { (results, count) ->
                                _state.update { it.copy(searchResults = results, searchCount = count) }
                            }
                    }
                    guarded { repo.loadPinnedMessages(fresh.chatGroupId, fresh.myUserId) }
                        ?.let { pinned -> _state.update { it.copy(pinnedMessages = pinned) } }
                    guarded { repo.reloadSettings(fresh.chatGroupId) }
                        ?.let { reloaded ->
                            if (reloaded is ApiResult.Success) {
                                _state.update { it.copy(groupSettingsRaw = reloaded.data) }
                            }
                        }
                }
            }
            is ApiResult.Error -> _state.value = _state.value.copy(
                loading = false,
                error = res.message,
            )
            else -> _state.value = _state.value.copy(loading = false)
        }
        // Runs whatever the refresh result, including on error.
        computeFirstUnread(true)
    }

    private suspend fun computeFirstUnread(required: Boolean = true) {
        // The first-unread marker is set at most once per ViewModel.
        if (unreadComputed) return
        val s = _state.value
        if (s.chatGroupId == 0) return
        // Nothing was unread at open, so the work is marked done without querying.
        if (unreadAtOpen <= 0) {
            unreadComputed = true
            return
        }
        val fromOthers = repo.newestIdsFromOthers(s.chatGroupId, s.myUserId, unreadAtOpen)
        if (fromOthers.isEmpty()) {
            // Only a required call gives up on an empty result; an optional call leaves the flag
            // clear so a later call can retry.
            if (required) unreadComputed = true
            return
        }
        unreadComputed = true
        // Takes the last of up to unreadAtOpen ids from other users, so correctness depends on the
        // order the repository returns them in.
        val firstId = fromOthers.last()
        _state.update { it.copy(firstUnreadId = firstId) }
        ensureVisible(firstId)
    }

    // ---- Send dispatcher — single ordered FIFO ----------

    private fun startSendDispatcher() {
        // Only one consumer ever runs, which keeps sends in the order they were queued.
        if (dispatcherJob != null) return
        dispatcherJob = viewModelScope.launch {
            for (job in sendQueue) {
                val s = _state.value
                // Skips a pending id that is already being sent, so a re-queued id isn't sent
                // twice.
                if (repo.isInFlight(job.pendingId)) continue
                when (job) {

                    is GroupSendJob.Text ->
                        repo.sendPending(job.pendingId, s.myUserId).let { finishSend(job.pendingId, it) }
                }
            }
        }
    }

    private var draftBeforeEdit: String? = null

    fun resolveUrl(path: String) = repo.resolveMediaUrl(path)

    suspend fun resolveLocalContentUri(absUrl: String, fileName: String?): Pair<Uri, String>? {
        val name = fileName ?: absUrl.substringAfterLast('/')
        val cached = repo.downloadToCache(absUrl, name) ?: return null
        // getUriForFile throws when the file is outside the provider's configured paths; that case
        // returns null.
        val uri = runCatching {
            FileProvider.getUriForFile(appContext, "${appContext.packageName}.fileprovider", cached)
        }.getOrNull() ?: return null
        return uri to repo.guessMime(cached.name)
    }

    // =============================================================================
    // Dispose — persist the draft, stop recording/poll/realtime
    // =============================================================================

    override fun onCleared() {
        super.onCleared()
        val s = _state.value
        if (s.chatGroupId != 0) {
            // Cancelled first so a running draft job can't write after the final value below.
            draftJob?.cancel()
            drafts.set(
                "group:${s.chatGroupId}",
                if (s.editingMessageId != null) draftBeforeEdit else s.draft,
            )
        }
        realtime.blur()
        if (s.chatGroupId != 0) realtime.leaveGroup(s.chatGroupId)
        poller.stop()
        recordingTickJob?.cancel()
        pollJob?.cancel()
        pinnedJob?.cancel()
        muteJob?.cancel()
        settingsJob?.cancel()
        searchJob?.cancel()
        reactionsJob?.cancel()
        s.voicePreview?.let { runCatching { it.delete() } }
        dispatcherJob?.cancel()
        // Closing after cancelling drops any sends still queued.
        sendQueue.close()
        audioRecorder.cancel()
    }
}
