package com.ralvavik.school.features.headfiles.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadFilesJson
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadFilesServerError
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadPostDto
import com.ralvavik.school.features.headfiles.data.repository.HeadFilesRepository
import com.ralvavik.school.features.headfiles.data.repository.HeadFilesStatusStore
import com.ralvavik.school.features.headfiles.data.repository.HeadFilesUnavailable
import com.ralvavik.school.features.teacherplan.presentation.PlanEvent
import com.ralvavik.school.session.SessionManager
import java.io.File
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonPrimitive

/**
 * Drives Head Files: the inbox of posts that reached the caller and, for a department head,
 * the send composer.
 *
 * The unread count is mirrored into [HeadFilesStatusStore] so other screens can show it.
 */
class HeadFilesViewModel(
    private val repo: HeadFilesRepository,
    private val status: HeadFilesStatusStore,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(
        HeadFilesUiState(
            true, false, false, emptyList(), HeadTab.INBOX, emptyList(), 0, null,
            emptyList(), "", "", emptyList(), false, null, null, null, null,
        ),
    )
    val state = _state.asStateFlow()

    private val _events = MutableSharedFlow<PlanEvent>()
    val events = _events.asSharedFlow()

    // Client uuid reused across retries of the same send; cleared once the send succeeds
    // or the server refuses it.
    private var sendUuid: String? = null

    // A post id the caller arrived wanting open, held until the inbox has loaded (see init).
    private var wanted: Int? = null

    init {
        // Consume-on-read: the pending post id is taken once and cleared.
        wanted = PendingPush.postId
        PendingPush.postId = null
        load()
    }

    /**
     * Both reads in parallel. [status] is the source of the tabs; [inbox] is allowed to fail
     * as long as the status answered.
     */
    fun load() {
        _state.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            val (st, box) = coroutineScope {
                val a = async { runCatching { repo.status() } }
                val b = async { runCatching { repo.inbox() } }
                a.await() to b.await()
            }

            val statusDto = st.getOrNull()
            val inboxDto = box.getOrNull()
            if (inboxDto == null && statusDto?.mode == null) {
                // Neither answered. "Not available to this user" is told apart from a plain failure.
                val notGranted = box.exceptionOrNull() is HeadFilesUnavailable
                _state.update { it.copy(loading = false, failed = !notGranted, unavailable = notGranted) }
                openWanted()
                return@launch
            }

            // Without an explicit mode, the tabs follow whether the user is a head and/or a receiver.
            val isHead = statusDto?.isDepartmentHead == true || inboxDto?.isDepartmentHead == true
            val isReceiver = statusDto?.isReceiver == true || inboxDto?.hasHead == true
            val tabs = when (statusDto?.mode?.trim()?.lowercase()) {
                "both" -> listOf(HeadTab.SEND, HeadTab.INBOX)
                "send" -> listOf(HeadTab.SEND)
                "receive" -> listOf(HeadTab.INBOX)
                else -> buildList {
                    if (isHead) add(HeadTab.SEND)
                    if (isReceiver) add(HeadTab.INBOX)
                }
            }
            val posts = inboxDto?.posts ?: emptyList()
            // Prefer the server's own count; derive it from the posts only when neither read carried one.
            val count = statusDto?.unread ?: inboxDto?.unread ?: HeadFilesJson.unreadCount(posts)

            _state.update {
                it.copy(
                    unavailable = tabs.isEmpty(),
                    tabs = tabs,
                    // Keep the tab if it is still offered; otherwise land somewhere that exists.
                    tab = if (it.tab in tabs) it.tab else tabs.firstOrNull() ?: HeadTab.INBOX,
                    inbox = posts,
                    // Unread only counts when the user has an inbox.
                    unread = if (HeadTab.INBOX in tabs) count else 0,
                    goesTo = statusDto?.goesTo,
                    goesToText = statusDto?.goesToText,
                )
            }
            session.cachedUser?.let { status.setUnread(it.id, _state.value.unread) }

            // The inbox failed although the user has one — say so, because the tab would read as empty.
            if (inboxDto == null && HeadTab.INBOX in tabs) _events.emit(LOAD_FAILED)

            // The head side loads only for a sender.
            if (HeadTab.SEND in tabs) loadHeadSide()

            _state.update { it.copy(loading = false) }
            openWanted()
        }
    }

    /**
     * Open the post the caller arrived wanting, taken from the loaded inbox or, failing that,
     * fetched on its own.
     */
    private suspend fun openWanted() {
        val id = wanted ?: return
        wanted = null
        val post = _state.value.inbox.firstOrNull { it.id == id }
            ?: runCatching { repo.post(id) }.getOrNull()
            ?: return
        if (HeadTab.INBOX in _state.value.tabs) _state.update { it.copy(tab = HeadTab.INBOX) }
        open(post)
    }

    fun selectTab(tab: HeadTab) = _state.update { it.copy(tab = tab) }

    fun setTitle(title: String) = _state.update { it.copy(title = title) }

    fun setNote(note: String) = _state.update { it.copy(note = note) }

    /** Stages a picked file and uploads it right away. */
    fun addFile(file: File) {
        _state.update { it.copy(pending = it.pending + HeadPendingFile(file, null, true)) }
        viewModelScope.launch {
            runCatching { repo.upload(file) }
                .onSuccess { upload ->
                    _state.update { st ->
                        st.copy(
                            pending = st.pending.map {
                                if (it.file == file) HeadPendingFile(it.file, upload, false) else it
                            },
                        )
                    }
                }
                .onFailure { th ->
                    // Only the failed file is dropped; the others stay.
                    _state.update { st -> st.copy(pending = st.pending.filterNot { it.file == file }) }
                    _events.emit(PlanEvent.Text(th.message ?: "Upload failed"))
                }
        }
    }

    fun removeFile(file: File) = _state.update { st -> st.copy(pending = st.pending.filter { it.file != file }) }

    /** Reports that no more files can be attached. */
    fun addFiles() {
        viewModelScope.launch { _events.emit(MAX_FILES) }
    }

    fun openReceivers() {
        _state.update { it.copy(receiversSheet = HeadReceiversSheet(true, emptyList(), false)) }
        viewModelScope.launch {
            // Read live each time the sheet opens.
            val live = runCatching { repo.receivers() }
            _state.update {
                if (it.receiversSheet == null) return@update it
                val got = live.getOrNull()
                it.copy(
                    // The same answer also carries where a new file goes.
                    goesTo = got?.goesTo ?: it.goesTo,
                    goesToText = got?.goesToText ?: it.goesToText,
                    receiversSheet = HeadReceiversSheet(false, got?.receivers ?: emptyList(), live.isFailure),
                )
            }
        }
    }

    fun closeReceivers() {
        _state.update { it.copy(receiversSheet = null) }
    }

    /** The posts this head sent. */
    private suspend fun loadHeadSide() {
        val sent = runCatching { repo.sent() }
        _state.update { it.copy(sent = sent.getOrNull() ?: it.sent) }
        if (sent.isFailure) _events.emit(LOAD_FAILED)
    }

    /** Who viewed a sent post. */
    fun openSeen(post: HeadPostDto) {
        _state.update { it.copy(seenSheet = HeadSeenSheet(post, true, null, false)) }
        viewModelScope.launch {
            val result = runCatching { repo.viewers(post.id) }
            _state.update { st ->
                // Only if still open on the same post — a stale answer must not repaint a later one.
                val sheet = st.seenSheet ?: return@update st
                if (sheet.post.id != post.id) return@update st
                st.copy(seenSheet = HeadSeenSheet(sheet.post, false, result.getOrNull(), result.isFailure))
            }
        }
    }

    fun closeSeen() {
        _state.update { it.copy(seenSheet = null) }
    }

    /** Post the staged files with the title and note. */
    fun send() {
        val current = _state.value
        if (HeadTab.SEND !in current.tabs || current.sending || current.title.isBlank() ||
            !current.pending.all { it.uploaded != null }
        ) return
        val uuid = sendUuid ?: UUID.randomUUID().toString().also { sendUuid = it }
        _state.update { it.copy(sending = true) }
        viewModelScope.launch {
            val result = runCatching {
                repo.send(
                    current.title.trim(),
                    current.note.trim().ifBlank { null },
                    current.pending.mapNotNull { it.uploaded },
                    uuid,
                )
            }
            result.exceptionOrNull()?.let { th ->
                // Only a server refusal resets the uuid; any other failure keeps it for the retry.
                if (th is HeadFilesServerError) sendUuid = null
                _state.update { it.copy(sending = false) }
                // Prefer the message the server returned.
                val server = (th as? HeadFilesServerError)?.message?.takeIf { it.isNotBlank() }
                _events.emit(server?.let { PlanEvent.Text(it) } ?: SEND_FAILED)
            }
            result.onSuccess {
                sendUuid = null
                _state.update {
                    it.copy(sending = false, title = "", note = "", pending = emptyList())
                }
                _events.emit(PlanEvent.Key("hf.sent_toast", "Sent"))
                // Refresh the sent list from the server.
                runCatching { repo.sent() }.onSuccess { sent ->
                    _state.update { it.copy(sent = sent) }
                }
            }
        }
    }

    /** Open an inbox item's files, marking it seen when it is an unseen post of the inbox. */
    fun open(post: HeadPostDto) {
        val already = post.isSeen()
        val id = post.id
        // Only an unseen post that is in the inbox is marked seen locally and counted down.
        val marks = !already && _state.value.inbox.any { it.id == id }
        val optimistic = if (marks) post.copy(seenStatus = JsonPrimitive(true)) else post
        _state.update { st ->
            var remaining = st.unread
            val posts = st.inbox.map { p ->
                if (p.id == id) optimistic else p
            }
            if (marks) remaining = (remaining - 1).coerceAtLeast(0)
            st.copy(open = optimistic, inbox = posts, unread = remaining)
        }
        if (marks) {
            session.cachedUser?.let { status.setUnread(it.id, _state.value.unread) }
            viewModelScope.launch { runCatching { repo.open(post.id) } }
            return
        }
        if (!post.isSeen()) viewModelScope.launch { runCatching { repo.open(post.id) } }
    }

    /** Close the detail overlay. */
    fun close() {
        _state.update { it.copy(open = null) }
    }

    companion object {
        val LOAD_FAILED = PlanEvent.Key("hf.load_failed", "Could not load. Check the connection and try again.")
        val SEND_FAILED = PlanEvent.Key("hf.send_failed", "Could not send. Try again.")
        val MAX_FILES = PlanEvent.Key("hf.max_files", "You can attach up to 10 files")
    }
}
