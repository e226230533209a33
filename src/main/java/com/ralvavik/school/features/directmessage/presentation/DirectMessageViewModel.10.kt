package com.ralvavik.school.features.directmessage.presentation

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DirectMessageViewModel @Inject constructor(
    internal val repo: DirectMessageRepository,
    private val drafts: ChatDrafts,
    /**
     * Application context, used to build FileProvider content:// Uris for cached files.
     */
    @param:ApplicationContext private val appContext: Context,
    private val realtime: RealtimeManager,
    private val poller: VisiblePoller,
) : ViewModel() {

    internal val _state = MutableStateFlow(DirectMessageUiState())

    /**
     * UNLIMITED means enqueueing never suspends or drops while the channel is open; the single
     * dispatcher sends jobs one at a time in queue order.
     */
    private val sendQueue = Channel<DmSendJob>(Channel.UNLIMITED)

    private var dispatcherJob: Job? = null
    private var draftJob: Job? = null
    private var muteJob: Job? = null
    private var noteJob: Job? = null
    private var pinsJob: Job? = null
    private var pollJob: Job? = null
    private var presenceJob: Job? = null
    private var reactionsJob: Job? = null
    private var savedJob: Job? = null
    private var searchJob: Job? = null
    private var seenJob: Job? = null

    private fun stopRecordingFile(): File? {
        if (!_state.value.recording) return null
        recordingTickJob?.cancel()
        val f = audioRecorder.stop()
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0)
        // State leaves recording mode before the error is set, so the UI never stays stuck
        // recording.
        if (f == null) _state.value = _state.value.copy(error = "Recording too short")
        return f
    }

    private val audioRecorder = AudioRecorder(appContext)
    private var recordingTickJob: Job? = null

    // Reads the clip duration in ms; falls back to the seconds counter (at least one second).
    private fun voiceDurationMs(f: File, fallbackSec: Int): Int {
        val mmr = MediaMetadataRetriever()
        val ms = runCatching {
            mmr.setDataSource(f.absolutePath)
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        }.getOrDefault(0)
        // Released on every path, including when reading the metadata failed.
        runCatching { mmr.release() }
        // With no readable duration, 3 counted seconds give 3000 ms, and 0 seconds still give 1000
        // ms.
        return ms.takeIf { it > 0 } ?: (fallbackSec * 1000).coerceAtLeast(1000)
    }


    /** Cancel recording: stop, discard buffer, and reset UI voice flags. */
    fun cancelRecording() {
        recordingTickJob?.cancel()
        audioRecorder.cancel()
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0)
    }

    fun refresh(): Job = viewModelScope.launch { refreshNow() }

    private fun startSendDispatcher() {
        // Only one dispatcher may drain the queue; a second consumer would let sends finish out of
        // order.
        if (dispatcherJob != null) return
        dispatcherJob = viewModelScope.launch {
            for (job in sendQueue) {
                // State is read per job, so each send uses the user and school ids current at
                // dispatch time.
                val s = _state.value
                // A job whose pendingId the repository already reports as in flight is skipped, so
                // a queued duplicate never sends the same pending message twice.
                if (repo.isInFlight(job.pendingId)) continue
                when (job) {
                    is DmSendJob.Text -> { val rid = job.pendingId; repo.sendPending(rid, s.myUserId, s.mySchoolId).also { finishSend(rid, it) } }
                }
            }
        }
    }

    internal suspend fun refreshNow() {
        val s = _state.value
        // A zero id means the conversation is not set up yet; no request is made.
        if (s.myUserId == 0 || s.otherUserId == 0) return
        val res = repo.refreshConversation(s.myUserId, s.otherUserId)

        when (res) {
            is ApiResult.Success -> {
                // Copies the live state rather than the snapshot, so changes made during the
                // network call are kept.
                _state.value = _state.value.copy(loading = false)
                // Recompute the first-unread marker after the conversation sync.
                resolveFirstUnread(s.myUserId, s.otherUserId, true)
                // The follow-up runs in its own coroutine, so refreshNow returns without waiting
                // for it.
                viewModelScope.launch { refreshFollowUp(s) }
            }
            is ApiResult.Error   -> {
                _state.value = _state.value.copy(loading = false, error = res.message)
                resolveFirstUnread(s.myUserId, s.otherUserId, true)
            }
            else -> { _state.value = _state.value.copy(loading = false) }
        }
    }

    /** Resolves a media path to its full URL. */
    fun resolveUrl(path: String): String = repo.resolveMediaUrl(path)

    /**
     * Downloads the file at [absUrl] into the cache and returns a `content://` Uri for it
     * from FileProvider together with its guessed MIME type, or null on failure.
     */
    suspend fun resolveLocalContentUri(absUrl: String, fileName: String?): Pair<Uri, String>? {
        val file = repo.downloadToCache(absUrl, fileName ?: absUrl.substringAfterLast('/')) ?: return null
        val authority = "${appContext.packageName}.fileprovider"
        // getUriForFile throws for a file outside the configured provider paths; that case returns
        // null.
        val contentUri = runCatching { FileProvider.getUriForFile(appContext, authority, file) }.getOrNull() ?: return null
        return contentUri to repo.guessMime(file.name)
    }

    override fun onCleared() {
        super.onCleared()
        // Persist the unsent draft for this peer, unless a message is being edited.
        val st = _state.value
        if (st.otherUserId != 0 && st.editing == null) drafts.set("dm:${st.otherUserId}", st.draft)
        realtime.blur()
        poller.stop()
        recordingTickJob?.cancel()
        pollJob?.cancel()
        reactionsJob?.cancel()
        presenceJob?.cancel()
        muteJob?.cancel()
        draftJob?.cancel()
        searchJob?.cancel()
        pinsJob?.cancel()
        savedJob?.cancel()
        noteJob?.cancel()
        seenJob?.cancel()
        dispatcherJob?.cancel()
        // Closing after cancelling the dispatcher makes later enqueue attempts fail instead of
        // queueing sends that never run.
        sendQueue.close()
        audioRecorder.cancel()
        // Drop any staged-but-unsent voice cache file so it doesn't leak in cacheDir.
        st.voicePreview?.let { runCatching { it.file.delete() } }
    }
}
