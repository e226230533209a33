/*
 * Drives a broadcast composer screen. All screen state lives in one StateFlow that each method
 * replaces with a copy. Audience edits go through setAudience, which waits briefly, asks the
 * repository for a recipient preview and drops results for an audience that has since changed.
 * Attachments come from a content picker or the audio recorder. send uploads any attachment first,
 * then calls the repository with this composer's fixed client id. start loads config, saved lists
 * and the overall scope once, and ignores repeat calls.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.upload.ChunkUploader
import com.ralvavik.school.features.chatbroadcast.data.BroadcastAttachment
import com.ralvavik.school.features.chatbroadcast.data.BroadcastAudience
import com.ralvavik.school.features.chatbroadcast.data.BroadcastKind
import com.ralvavik.school.features.chatbroadcast.data.BroadcastList
import com.ralvavik.school.features.chatbroadcast.data.BroadcastPerson
import com.ralvavik.school.features.chatbroadcast.data.BroadcastResult
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRepository
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.session.SessionManager
import java.io.File
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class BroadcastComposerViewModel(
    private val context: Context,
    private val repo: ChatBroadcastRepository,
    session: SessionManager,
    private val okHttp: OkHttpClient,
) : ViewModel() {

    /**
     * Coroutines read _state.value when they resume, not when launched, so each write merges into
     * whatever state is current at that moment.
     */
    private val _state = MutableStateFlow(BroadcastComposerState())
    val state: StateFlow<BroadcastComposerState> = _state.asStateFlow()

    // Client id passed with every send from this composer.
    private val clientId: String = UUID.randomUUID().toString()
    /**
     * Built on first use, so a composer that never records never creates an AudioRecorder.
     */
    val recorder: AudioRecorder by lazy { AudioRecorder(context) }
    /**
     * Each job handle lets a newer call cancel the previous pending work of the same kind.
     */
    private var previewJob: Job? = null
    private var searchJob: Job? = null
    private var tickJob: Job? = null
    private var started = false

    fun start() {
        if (started) return
        started = true
        // Config, lists and the scope preview load in three separate coroutines, so they can
        // finish in any order.
        viewModelScope.launch {
            repo.refresh()
            // Config is read from the repository only after refresh returns.
            _state.value = _state.value.copy(config = repo.config.value)
        }
        viewModelScope.launch {
            val r = repo.lists()
            if (r is BroadcastResult.Ok) _state.value = _state.value.copy(lists = r.value)
        }
        loadScope()
    }

    /**
     * Goes back to the first step and also closes any open confirmation.
     */
    fun back() { _state.value = _state.value.copy(step = 0, confirming = false) }

    fun cancelConfirm() { _state.value = _state.value.copy(confirming = false) }

    /**
     * Applies the transform to the current value in one write, so async results merge into the
     * latest state instead of a stale snapshot.
     */
    fun set(transform: (BroadcastComposerState) -> BroadcastComposerState) { _state.value = transform(_state.value) }

    /** Any audience change re-runs the debounced recipient preview. */
    fun setAudience(audience: BroadcastAudience) {
        // The audience is stored at once so the UI reflects the change before any preview arrives.
        _state.value = _state.value.copy(audience = audience)
        previewJob?.cancel()
        // An empty audience clears the preview and makes no request.
        if (audience.isEmpty) { _state.value = _state.value.copy(preview = null, previewing = false); return }
        previewJob = viewModelScope.launch {
            // A 400 ms debounce: another audience change within that time cancels this job before
            // the request is made.
            delay(400)
            _state.value = _state.value.copy(previewing = true)
            val result = repo.preview(audience)
            // Keeps the result only if the audience is unchanged. A preview for an older audience
            // is discarded, but the previewing flag is still left as is.
            set { s ->
                if (s.audience != audience) s
                else if (result is BroadcastResult.Ok) s.copy(preview = result.value, previewing = false)
                else s.copy(previewing = false)
            }
        }
    }

    fun toggleKind(kind: BroadcastKind) {
        val a = _state.value.audience
        val kinds = if (kind in a.kinds) a.kinds - kind else a.kinds + kind
        // Class groups only apply to students/parents; picked users are dropped when Pick is switched off.
        val classes = if (kinds.any { it == BroadcastKind.STUDENTS || it == BroadcastKind.PARENTS }) a.classGroupIds else emptySet()
        // User ids are kept unless PICK itself was just switched off. Toggling STUDENTS keeps
        // them, while toggling PICK off empties them.
        val users = if (kind != BroadcastKind.PICK || kind in kinds) a.userIds else emptySet()
        setAudience(BroadcastAudience(kinds = kinds, classGroupIds = classes, userIds = users))
        // Switching PICK off also discards picked names and any pending search.
        if (kind == BroadcastKind.PICK && kind !in kinds) { searchJob?.cancel(); _state.value = _state.value.copy(picked = emptyMap(), searchQuery = "", searchResults = emptyList(), searching = false) }
    }

    fun togglePick(person: BroadcastPerson) {
        val picked = _state.value.picked
        // picked maps user id to display name, so picking the same person again removes them.
        val next = if (person.userId in picked) picked - person.userId else picked + (person.userId to person.name)
        _state.value = _state.value.copy(picked = next)
        // PICK is always added to kinds, even when the last person is removed, which leaves PICK
        // with no user ids.
        setAudience(_state.value.audience.copy(userIds = next.keys, kinds = _state.value.audience.kinds + BroadcastKind.PICK))
    }

    fun setLater(epochMs: Long?) {
        // null clears the schedule. Otherwise the instant is given the device's current zone
        // offset.
        val odt = epochMs?.let { OffsetDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()) }
        _state.value = _state.value.copy(sendAt = odt)
    }

    // Attachments --------------------------------------------------------
    fun pick(uri: Uri, file: Boolean) {
        viewModelScope.launch {
            // ContentResolver lookups run off the main thread.
            val (name, size, mime) = withContext(Dispatchers.IO) {
                // If the type lookup fails, mime stays null and a non-file pick is treated as an
                // image.
                val mime = runCatching { context.contentResolver.getType(uri) }.getOrNull()
                var name: String? = null
                var size: Long? = null
                runCatching {
                    // Column indexes follow the projection order: 0 is the display name and 1 is
                    // the size, which may be null.
                    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
                        if (c.moveToFirst()) { name = c.getString(0); if (!c.isNull(1)) size = c.getLong(1) }
                    }
                }
                // Falls back to the last path segment, then to "file".
                Triple(name ?: uri.lastPathSegment ?: "file", size, mime)
            }
            // With file false, "video/mp4" gives "video", while "image/png" or a null mime gives
            // "image".
            val type = if (file) "file" else if (mime?.startsWith("video/") == true) "video" else "image"
            // Only one attachment is held, so a picked file replaces any recorded voice file.
            _state.value = _state.value.copy(
                attachment = PickedAttachment(uri = uri, type = type, name = name, size = size, durationSec = null),
                voiceFile = null,
            )
        }
    }

    fun attachRecorded(f: File) {
        _state.value = _state.value.copy(
            voiceFile = f, recording = false, recordingSeconds = 0,
            attachment = PickedAttachment(uri = Uri.fromFile(f), type = "audio", name = f.name),
        )
    }

    fun clearAttachment() { _state.value = _state.value.copy(attachment = null, voiceFile = null) }

    fun startRecording() {
        // If the recorder fails to start, state is unchanged and no ticking starts.
        runCatching { recorder.start("cws"); _state.value = _state.value.copy(recording = true, recordingSeconds = 0); tick() }
    }
    fun stopRecording() {
        tickJob?.cancel()
        // A failed stop yields no file, so recording ends without an attachment.
        val f = runCatching { recorder.stop() }.getOrNull()
        _state.value = _state.value.copy(recording = false)
        if (f != null && f.exists()) attachRecorded(f)
    }
    fun cancelRecording() {
        tickJob?.cancel()
        runCatching { recorder.cancel() }
        _state.value = _state.value.copy(recording = false, recordingSeconds = 0)
    }
    /**
     * Polls the recorder's elapsed time every 500 ms until stopRecording or cancelRecording
     * cancels the job.
     */
    private fun tick() { tickJob?.cancel(); tickJob = viewModelScope.launch { while (true) { delay(500); _state.value = _state.value.copy(recordingSeconds = recorder.elapsedSeconds) } } }

    // Lists --------------------------------------------------------------
    fun search(q: String) {
        _state.value = _state.value.copy(searchQuery = q)
        searchJob?.cancel()
        // A blank query clears results immediately without a request.
        if (q.isBlank()) { _state.value = _state.value.copy(searchResults = emptyList(), searching = false); return }
        searchJob = viewModelScope.launch {
            // 350 ms debounce, cancelled by the next keystroke.
            delay(350)
            _state.value = _state.value.copy(searching = true)
            val cfg = _state.value.config
            // Used before config has loaded. PARENTS is never searched here.
            val kinds = cfg?.kinds ?: setOf(BroadcastKind.STUDENTS, BroadcastKind.TEACHERS, BroadcastKind.PICK)
            val out = buildList {
                if (BroadcastKind.STUDENTS in kinds) {
                    // Students and staff are searched one after the other, and a failure of either
                    // just leaves its results out.
                    val r = repo.searchUsers("students", q)
                    if (r is BroadcastResult.Ok) r.value?.let { addAll(it) }
                }
                if (BroadcastKind.TEACHERS in kinds) {
                    val r = repo.searchUsers("staff", q)
                    if (r is BroadcastResult.Ok) r.value?.let { addAll(it) }
                }
            }
            val seen = HashSet<Int>()
            // Dedupes by user id, keeping the first hit, so a student result wins over a staff
            // result with the same id. The list is then capped at 60.
            val merged = out.filter { seen.add(it.userId) }.take(60)
            _state.value = _state.value.copy(searchResults = merged, searching = false)
        }
    }

    fun saveList(name: String) {
        viewModelScope.launch {
            // The checks run inside the coroutine, against state as it is when the coroutine
            // starts.
            if (name.isBlank() || _state.value.audience.isEmpty) return@launch
            val a = _state.value.audience
            when (val r = repo.createList(name, a)) {
                is BroadcastResult.Ok -> {
                    // On success the lists are fetched again so the new list appears. If that
                    // fetch fails, the notice is still shown.
                    val lists = repo.lists()
                    if (lists is BroadcastResult.Ok) _state.value = _state.value.copy(lists = lists.value)
                    _state.value = _state.value.copy(notice = BroadcastNotice("chat.bc.list_saved", "List saved"))
                }
                is BroadcastResult.Hidden -> Unit
                is BroadcastResult.Failed -> _state.value = _state.value.copy(notice = noticeOf(r, "chat.bc.err.list", "Couldn't save the list."))
            }
        }
    }

    fun pickList(l: BroadcastList) {
        // Picked users without a known name are shown by id.
        set { s -> s.copy(picked = l.audience.userIds.associateWith { id -> s.picked[id] ?: "#$id" }) }
        // picked is replaced before setAudience so names and ids match the list.
        setAudience(l.audience)
    }

    fun deleteList(l: BroadcastList) {
        viewModelScope.launch {
            // The list is removed locally only on success. A failure shows nothing.
            if (repo.deleteList(l.id) is BroadcastResult.Ok)
                set { s -> s.copy(lists = s.lists.filter { it.id != l.id }) }
        }
    }

    // Scope under the tabs (who'll get it, with size meters) -------------
    fun loadScope() {
        viewModelScope.launch {
            // The failure flag is cleared first, so a later call can retry after a failure.
            _state.value = _state.value.copy(scopeFailed = false)
            // The scope preview covers all three kinds, with no class or user filter.
            val r = repo.preview(BroadcastAudience(kinds = setOf(BroadcastKind.STUDENTS, BroadcastKind.TEACHERS, BroadcastKind.PARENTS)))
            _state.value = if (r is BroadcastResult.Ok) {
                _state.value.copy(scopePreview = r.value)
            } else {
                _state.value.copy(scopeFailed = true)
            }
        }
    }

    private suspend fun upload(a: PickedAttachment): BroadcastAttachment = withContext(Dispatchers.IO) {
        // ChunkUploader needs a local file, so a non-file uri is copied into the cache first.
        val local = if (a.uri.scheme == "file") File(requireNotNull(a.uri.path)) else {
            // The temp name is a timestamp plus the display name with unsafe characters replaced,
            // so "my photo.jpg" becomes "<ms>_my_photo.jpg".
            val tmp = File(File(context.cacheDir, "broadcast").apply { mkdirs() }, "${System.currentTimeMillis()}_${a.name.replace(Regex("[^A-Za-z0-9._-]"), "_")}")
            // A null stream throws here, and send's runCatching turns that into an upload notice.
            context.contentResolver.openInputStream(a.uri)!!.use { ins -> tmp.outputStream().use { outs -> ins.copyTo(outs) } }
            tmp
        }
        val up = try {
            // Upload progress is written straight into state for the UI.
            ChunkUploader.upload(okHttp, local, a.name, "dm", { progress -> _state.value = _state.value.copy(uploadProgress = progress) })
        } finally {
            // The cache copy is deleted whether the upload succeeds or fails. A file-scheme source
            // is never deleted.
            if (a.uri.scheme != "file") local.delete()
        }
        // The server's file name is used unless it is blank.
        BroadcastAttachment(url = up.url, type = a.type, name = up.fileName.ifBlank { a.name }, size = up.size, durationSec = a.durationSec)
    }

    fun send() {
        viewModelScope.launch {
            // Everything sent comes from this snapshot, so edits made during the upload are not
            // sent.
            val s = _state.value
            // The sending flag blocks a second send while one is running.
            if (s.sending || !s.canSend) return@launch
            _state.value = _state.value.copy(confirming = false, sending = true, uploadProgress = null)

            val attachment = s.attachment?.let { a ->
                runCatching { upload(a) }.getOrElse {
                    _state.value = _state.value.copy(
                        sending = false, uploadProgress = null,
                        notice = BroadcastNotice("chat.bc.err.upload", "Couldn't upload the file. Try again."),
                    )
                    return@launch
                }
            }

            val sendAt = s.sendAt
            // Every send from this composer passes the same clientId.
            val r = repo.send(audience = s.audience, text = s.text, attachment = attachment, scheduledAt = sendAt, clientId = clientId)
            _state.value = when (r) {
                is BroadcastResult.Ok -> _state.value.copy(sending = false, sent = true)
                is BroadcastResult.Failed -> _state.value.copy(
                    sending = false, uploadProgress = null,
                    notice = noticeOf(r, "chat.bc.err.send", "Couldn't send. Try again."),
                )
                is BroadcastResult.Hidden -> _state.value.copy(
                    sending = false, uploadProgress = null,
                    notice = BroadcastNotice("chat.bc.err.off", "Broadcasts are not available for you."),
                )
            }
        }
    }

    override fun onCleared() {
        // Checking recording first avoids creating the lazy recorder just to cancel it.
        if (_state.value.recording) runCatching { recorder.cancel() }
    }
}
