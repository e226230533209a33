/*
 * Keeps one announcement's editable fields, starting from SelectedAnnouncementHolder or a blank
 * Announcement, and turns them into a create or update call on save. Each setter replaces one
 * field of the copied announcement in a StateFlow, and the image calls record either a new file or
 * a request to drop the stored URL. save works on a snapshot of that state: it uploads any picked
 * file, fills a zero creator or school from the session user, then calls repo.create when isNew or
 * repo.update with timestamps. Outcomes are sent as one-shot events on a buffered channel, while
 * the state carries the saving and saved flags.
 */
package com.ralvavik.school.features.announcement.presentation.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.announcement.data.AnnouncementCreateRequest
import com.ralvavik.school.features.announcement.data.AnnouncementRepository
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.SelectedAnnouncementHolder
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AnnouncementEditViewModel @Inject constructor(
    private val repo: AnnouncementRepository,
    private val session: SessionManager
) : ViewModel() {

    /**
     * The holder is read only once, at construction, so later changes to it do not reach this
     * screen.
     */
    private val _state = MutableStateFlow(
        EditUiState(a = SelectedAnnouncementHolder.announcement ?: Announcement())
    )
    val state: StateFlow<EditUiState> = _state.asStateFlow()

    /**
     * trySend never suspends; events wait in the buffer until the screen collects them, and each
     * event goes to a single collector.
     */
    private val _events = Channel<EditEvent>(Channel.BUFFERED)
    val events: Flow<EditEvent> = _events.receiveAsFlow()

    init {
        viewModelScope.launch {
            val a = _state.value.a
            // A new announcement takes its missing creator and school from the signed-in user
            val needsOwner = a.id == 0 && (a.createdBy == 0 || a.schoolId == 0)
            if (needsOwner) {
                // first() takes the current user; if it is null the zeros stay, and save then
                // rejects a new item.
                session.user.first()?.let { u ->
                    _state.update {
                        it.copy(
                            a = it.a.copy(
                                createdBy = if (it.a.createdBy == 0) u.id else it.a.createdBy,
                                schoolId = if (it.a.schoolId == 0) u.schoolId else it.a.schoolId
                            )
                        )
                    }
                }
            }
        }
    }

    fun setTitle(v: String) = _state.update { it.copy(a = it.a.copy(title = v)) }
    fun setBody(v: String) = _state.update { it.copy(a = it.a.copy(body = v)) }
    fun setTitleAr(v: String) = _state.update { it.copy(a = it.a.copy(titleAr = v)) }
    fun setTitleKu(v: String) = _state.update { it.copy(a = it.a.copy(titleKu = v)) }
    fun setBodyAr(v: String) = _state.update { it.copy(a = it.a.copy(bodyAr = v)) }
    fun setBodyKu(v: String) = _state.update { it.copy(a = it.a.copy(bodyKu = v)) }
    fun setType(v: String) = _state.update { it.copy(a = it.a.copy(announcementType = v)) }
    fun setTarget(v: String) = _state.update { it.copy(a = it.a.copy(targetType = v)) }
    fun setPriority(v: String) = _state.update { it.copy(a = it.a.copy(priority = v)) }
    fun setPinned(v: Boolean) = _state.update { it.copy(a = it.a.copy(isPinned = v)) }

    /**
     * These two calls undo each other, so whichever runs last decides the image; picking a file
     * cancels an earlier clear.
     */
    fun pickImage(file: File) = _state.update { it.copy(pickedImage = file, removeImage = false) }
    fun clearImage() = _state.update { it.copy(pickedImage = null, removeImage = true) }

    fun save() {
        // Edits made after this snapshot are not part of this save.
        val s = _state.value
        // Only new items are stopped here; an existing item with a zero creator goes on and may
        // get one from the session below.
        if (s.isNew && s.a.createdBy == 0) {
            _events.trySend(EditEvent.Snack("Not signed in. Please log in again."))
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(saving = true) }
            runCatching {
                // Order matters: picked file first, then removal, then the stored URL; after
                // clearImage followed by pickImage, removeImage is false and the file is uploaded.
                val imageUrl = when {
                    s.pickedImage != null -> repo.uploadImage(s.pickedImage)
                    s.removeImage -> null
                    else -> s.a.imageUrl
                }

                // These local copies feed only the request; the state itself keeps its zeros.
                var createdBy = s.a.createdBy
                var schoolId = s.a.schoolId
                if (createdBy == 0 || schoolId == 0) {
                    session.user.first()?.let { u ->
                        if (createdBy == 0) createdBy = u.id
                        if (schoolId == 0) schoolId = u.schoolId
                    }
                }

                // Translated fields that are blank after trimming become null, so "  " for titleAr
                // is sent as null, while title and body are only trimmed.
                if (s.isNew) {
                    repo.create(
                        AnnouncementCreateRequest(
                            title = s.a.title.trim(),
                            body = s.a.body.trim(),
                            titleAr = s.a.titleAr?.trim()?.takeIf { it.isNotBlank() },
                            titleKu = s.a.titleKu?.trim()?.takeIf { it.isNotBlank() },
                            bodyAr = s.a.bodyAr?.trim()?.takeIf { it.isNotBlank() },
                            bodyKu = s.a.bodyKu?.trim()?.takeIf { it.isNotBlank() },
                            announcementType = s.a.announcementType,
                            targetType = s.a.targetType,
                            priority = s.a.priority,
                            imageUrl = imageUrl,
                            isPinned = s.a.isPinned,
                            createdBy = createdBy,
                            schoolId = schoolId
                        )
                    )
                } else {
                    // One timestamp serves as updatedAt and as the fallback for a blank start or
                    // creation date, so all three match when both are blank.
                    val now = nowIsoUtc()
                    val start = s.a.startDate?.takeIf { it.isNotBlank() } ?: now
                    val created = s.a.createdAt?.takeIf { it.isNotBlank() } ?: now

                    repo.update(
                        s.a.copy(
                            title = s.a.title.trim(),
                            body = s.a.body.trim(),
                            imageUrl = imageUrl,
                            createdBy = createdBy,
                            schoolId = schoolId,
                            startDate = start,
                            createdAt = created,
                            updatedAt = now
                        )
                    )
                }
            }.onSuccess {
                _state.update { it.copy(saving = false, saved = true) }
                _events.trySend(EditEvent.Saved)
            }.onFailure { e ->
                _state.update { it.copy(saving = false) }
                // A failure at any step, upload included, lands here; clearing saving lets the
                // user retry, and nothing is written if the upload threw.
                _events.trySend(EditEvent.Snack(e.toUserMessage()))
            }
        }
    }

    /**
     * A new formatter is built on each call, so no formatter instance is shared; the literal 'Z'
     * is correct only because the zone is set to UTC on the next line.
     */
    private fun nowIsoUtc(): String {
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        fmt.timeZone = TimeZone.getTimeZone("UTC")
        return fmt.format(Date())
    }
}
