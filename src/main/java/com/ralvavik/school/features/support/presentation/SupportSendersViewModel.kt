package com.ralvavik.school.features.support.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.ChatArchive
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.poll.LoadMode
import com.ralvavik.school.core.poll.Pollable
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.realtime.InboxKind
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.chat.presentation.InboxToast
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The support inbox: senders from cache then network, archive, mute, and the admin picker. */
class SupportSendersViewModel @Inject constructor(
    private val repo: SupportRepository,
    private val session: SessionManager,
    private val realtimeEvents: RealtimeEvents,
    private val muteRepo: MuteRepository,
    private val chatArchive: ChatArchive,
    private val unreadTotals: ChatUnreadTotals,
) : ViewModel(), Pollable {

    private val _state = MutableStateFlow(SupportSendersUiState())
    val state: StateFlow<SupportSendersUiState> = _state.asStateFlow()
    val archived: StateFlow<Set<String>> = chatArchive.archived

    private val poller = VisiblePoller(viewModelScope, 30_000L) { fetch(LoadMode.SILENT) }

    init {
        viewModelScope.launch { if (!muteRepo.loaded) runCatching { muteRepo.load() } }
        viewModelScope.launch {
            realtimeEvents.events.collect { ev ->
                if (ev is RealtimeEvent.InboxChanged && ev.kind == InboxKind.SUPPORT) fetch(LoadMode.SILENT)
            }
        }
        viewModelScope.launch {
            val me = session.currentUser()
            if (me == null) {
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            _state.value = _state.value.copy(myUserId = me.id, mySchoolId = me.schoolId)
            // Cache first; only a cold cache shows the spinner.
            val cached = repo.getCachedSenders(me.id)
            if (!cached.isNullOrEmpty()) _state.value = _state.value.copy(loading = false, senders = cached)
            fetch(if (cached.isNullOrEmpty()) LoadMode.INITIAL else LoadMode.SILENT)
        }
    }

    private var shown = false

    // The list leaves the composition while a conversation is open; each return to it reloads the rows.
    override fun onVisible() {
        if (shown) viewModelScope.launch { fetch(LoadMode.SILENT) } else shown = true
        poller.start()
    }
    override fun onHidden() { poller.stop() }

    fun refresh(): Job = viewModelScope.launch { fetch(LoadMode.REFRESH) }
    fun load(): Job = viewModelScope.launch { fetch(LoadMode.INITIAL) }

    private suspend fun fetch(mode: LoadMode) {
        val me = _state.value.myUserId
        if (me == 0) return
        _state.value = _state.value.copy(loading = mode == LoadMode.INITIAL, refreshing = mode == LoadMode.REFRESH, error = null)
        when (val r = repo.getSenders(me)) {
            is ApiResult.Success -> {
                _state.value = _state.value.copy(loading = false, refreshing = false, senders = r.data)
                unreadTotals.refresh(InboxKind.SUPPORT)
            }
            is ApiResult.Error -> _state.value = _state.value.copy(loading = false, refreshing = false, error = r.message)
            else -> _state.value = _state.value.copy(loading = false, refreshing = false)
        }
    }

    /** Notification-mute state of the conversation with [userId]. */
    fun isMuted(userId: Int) = muteRepo.isMuted(MuteRepository.scopeSupport(userId))

    /** Archive key of the conversation with [userId]. */
    fun archiveScope(userId: Int): String = "support:$userId"

    fun setFilter(f: InboxFilter) { _state.value = _state.value.copy(filter = f) }

    fun clearToast() { _state.value = _state.value.copy(toast = null) }

    fun mute(userId: Int, untilMs: Long?): Job = viewModelScope.launch {
        val r = muteRepo.setMute(MuteRepository.scopeSupport(userId), untilMs)
        _state.value = _state.value.copy(
            toast = if (r is ApiResult.Error) InboxToast("chat.toast.mute_failed", "Couldn't update notifications")
            else InboxToast("chat.toast.muted", "Notifications muted"),
        )
    }

    /** Opens the picker and loads the admins this user may write to. */
    fun openAdminPicker(): Job = viewModelScope.launch {
        _state.value = _state.value.copy(pickerOpen = true, pickerLoading = true, pickerError = null, pickerQuery = "")
        _state.value = when (val r = repo.getContactableAdmins(_state.value.mySchoolId)) {
            is ApiResult.Success -> _state.value.copy(pickerLoading = false, admins = r.data)
            is ApiResult.Error -> _state.value.copy(pickerLoading = false, pickerError = r.message)
            else -> _state.value.copy(pickerLoading = false)
        }
    }

    fun closeAdminPicker() { _state.value = _state.value.copy(pickerOpen = false) }

    fun setPickerQuery(q: String) { _state.value = _state.value.copy(pickerQuery = q) }
}
