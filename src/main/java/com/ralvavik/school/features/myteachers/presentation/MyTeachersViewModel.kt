/*
 * Publishes the signed-in student's teacher list as a StateFlow. Loads start from init, refresh,
 * realtime DM inbox events, and a 30-second poller that runs only between onVisible and onHidden.
 * Every path goes through load, which checks the session user, sets loading, fetches from the
 * repository and writes one final state. Silent loads avoid spinners and error screens when a list
 * is already shown.
 */
package com.ralvavik.school.features.myteachers.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvavik.school.core.poll.Pollable
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.core.realtime.InboxKind
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.features.myteachers.data.repository.MyTeachersRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MyTeachersViewModel @Inject constructor(
    private val repo: MyTeachersRepository,
    private val session: SessionManager,
    private val realtimeEvents: RealtimeEvents,
) : ViewModel(), Pollable {

    private val _state = MutableStateFlow(MyTeachersUiState())
    val state: StateFlow<MyTeachersUiState> = _state.asStateFlow()

    /**
     * Start time of the most recent load, in epoch milliseconds; 0 means no load has started yet.
     */
    private var lastLoadMs = 0L

    // 30s poll while the My Teachers screen is visible.
    private val poller = VisiblePoller(viewModelScope, 30_000L) { load(silent = true) }

    override fun onVisible() {
        // Skips the catch-up load if one started within the last 2 seconds. For example, a load at
        // t=0 followed by visibility at t=500ms only starts the poller.
        if (System.currentTimeMillis() - lastLoadMs > 2_000L) load(silent = true)
        poller.start()
    }
    override fun onHidden() { poller.stop() }

    init {
        load(silent = false)
        // Realtime: new DM dispatch → silently refresh the teacher list.
        viewModelScope.launch {
            realtimeEvents.events.collect { evt ->
                if (evt is RealtimeEvent.InboxChanged && evt.kind == InboxKind.DM) load(silent = true)
            }
        }
    }

    fun refresh(): Job = load(silent = false)

    fun load(silent: Boolean): Job = viewModelScope.launch {
        lastLoadMs = System.currentTimeMillis()
        val user = session.currentUser()
        if (user == null) {
            // Without a session user the screen is treated as non-student, and the whole state is
            // replaced, dropping any earlier list.
            _state.value = MyTeachersUiState(isStudent = false)
            return@launch
        }
        // The role test is a case-insensitive substring match, and a null type name counts as
        // non-student.
        val isStudent = (user.userTypeName ?: "").contains("student", ignoreCase = true)
        if (!isStudent) {
            _state.value = MyTeachersUiState(isStudent = false)
            return@launch
        }
        // This is read before the state update below. A silent load with a list on screen keeps
        // loading false, while a silent load with an empty list still sets it to true.
        val hasData = _state.value.teachers.isNotEmpty()
        _state.value = _state.value.copy(
            isStudent = true,
            myUserId = user.id,
            loading = !silent || !hasData,
            error = null
        )
        try {
            val list = repo.getByUserId(user.id.toInt())
            _state.value = MyTeachersUiState(
                isStudent = true,
                loading = false,
                teachers = list,
                myUserId = user.id,
                error = null
            )
        } catch (e: Exception) {
            // A background fetch failure must not degrade a list the user is actively reading —
            // keep the last list on screen and retry silently on the next interval tick.
            _state.value = if (silent && hasData) {
                // Error was already cleared above, so the previous list stays on screen with no
                // message.
                _state.value.copy(loading = false)
            } else {
                // Foreground failures, and silent ones with nothing shown, replace the list with
                // an empty one plus the mapped message.
                MyTeachersUiState(
                    isStudent = true,
                    loading = false,
                    myUserId = user.id,
                    error = e.toUserMessage()
                )
            }
        }
    }
}
