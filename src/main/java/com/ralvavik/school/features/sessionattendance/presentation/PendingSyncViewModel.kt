/*
 * Shows the queue of attendance sessions awaiting upload. Stored pending rows are combined with a
 * local busy flag into one UI state, and user actions start uploads or discards whose results go
 * out as one-shot snackbar events. The list refreshes from the observed repository flow after each
 * send, and only one send, all or single, runs at a time.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.sessionattendance.data.local.PendingWithNames
import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository
import com.ralvavik.school.features.sessionattendance.data.sync.SessionUploader
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONArray

class PendingSyncViewModel @Inject constructor(
    private val repo: SessionAttendanceRepository
) : ViewModel() {

    /**
     * There is no replay, so a snack emitted with no collector is lost, and tryEmit drops it when
     * four unread messages are already buffered.
     */
    private val _events = MutableSharedFlow<PendingSyncEvent>(extraBufferCapacity = 4)
    val events = _events

    /**
     * Busy flag: (true, null) while sending everything, (false, id) while sending
     * a single item. While either is set, further send taps are ignored.
     */
    private val busy = MutableStateFlow(false to null as Long?)

    /**
     * Any repository or busy change rebuilds the whole state, and upstream stays active for five
     * seconds after the last collector leaves.
     */
    val state: StateFlow<PendingSyncUiState> = combine(
        repo.observePendingItems(),
        busy
    ) { list, busyState ->
        toState(list).copy(sendingAll = busyState.first, sendingId = busyState.second)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PendingSyncUiState())

    fun retryAll() {
        if (busy.value.first || busy.value.second != null) return
        busy.value = true to null
        viewModelScope.launch {
            try {
                // The result is destructured by position into the sent count, the items still
                // queued, and whether sending stopped for lack of connectivity.
                val (sent, remainingAfter, stoppedOffline) = repo.sendAllNow()
                // An empty queue is checked before offline: sent 3 with 2 remaining while offline
                // gives the no-internet message, and 0 remaining always reports success.
                val msg = when {
                    remainingAfter == 0 -> "✅ Sent $sent. Nothing left to send."
                    stoppedOffline ->
                        "📶 No internet. Sent $sent, $remainingAfter left - they will go automatically."
                    else ->
                        "Sent $sent, $remainingAfter could not be sent - see the error on each one."
                }
                _events.tryEmit(PendingSyncEvent.Snack(msg))
            } finally {
                // The flag is cleared even if the send throws, so later taps are not blocked
                // forever.
                busy.value = false to null
            }
        }
    }

    fun sendOne(id: Long) {
        if (busy.value.first || busy.value.second != null) return
        busy.value = false to id
        viewModelScope.launch {
            try {
                // The when is used as an expression, so it must cover every Outcome type, and a
                // new subtype fails to compile here.
                val msg = when (val outcome = repo.sendOneNow(id)) {
                    SessionUploader.Outcome.Sent -> "✅ Sent."
                    is SessionUploader.Outcome.Later -> "📶 ${outcome.message}"
                    is SessionUploader.Outcome.Refused -> "❌ ${outcome.message}"
                }
                _events.tryEmit(PendingSyncEvent.Snack(msg))
            } finally {
                busy.value = false to null
            }
        }
    }

    /**
     * This is not guarded by the busy flag, so it can run while a send is in progress.
     */
    fun discard(id: Long) {
        viewModelScope.launch {
            repo.discardPending(id)
            _events.tryEmit(PendingSyncEvent.Snack("Discarded"))
        }
    }

    // ── mapping ──────────────────────────────────────────────────────────────

    private fun toState(items: List<PendingWithNames>): PendingSyncUiState {
        // Only the first row for each session id is kept, so a session joined to several name rows
        // appears once.
        val dedupedByCaller = items.distinctBy { it.session.id }
        val uiItems = dedupedByCaller.map(::toUi)
        return PendingSyncUiState(
            uiItems,
            uiItems.count { it.status == "pending" },
            uiItems.count { it.status == "syncing" },
            uiItems.count { it.status == "failed" },
            false
        )
    }

    private fun toUi(pwn: PendingWithNames): PendingSyncUiItem {
        val session = pwn.session
        val title = buildString {
            // Blank or missing names fall back to ids: className 7, groupName B and subjectName
            // Math give "7 B - Math", and no names give "Class 12 - Subject 3".
            append(pwn.className?.takeIf { it.isNotBlank() } ?: "Class ${session.classGroupId}")
            pwn.groupName?.takeIf { it.isNotBlank() }?.let { append(" $it") }
            append(" - ")
            append(pwn.subjectName?.takeIf { it.isNotBlank() } ?: "Subject ${session.subjectId}")
        }
        // An unparsable studentsJson counts as 0 students instead of failing the list.
        val studentCount = runCatching {
            JSONArray(session.studentsJson).length()
        }.getOrDefault(0)
        val subtitle = "${formatTimeFromIso(session.date, session.startTime)} - $studentCount students"
        return PendingSyncUiItem(
            session.id,
            title,
            subtitle,
            session.status,
            session.attemptCount,
            session.errorMessage,
            session.status == "failed"
        )
    }

    /**
     * A startTime of 08:30:00 becomes 08:30, and today's date gives "Today 08:30", while older
     * dates get a short month-day label. Any parse or length failure returns the raw date and time
     * joined.
     */
    private fun formatTimeFromIso(date: String, startTime: String): String = try {
        val today = LocalDate.now()
        val d = LocalDate.parse(date)
        val time = startTime.substring(0, 5)
        val label = when (d) {
            today -> "Today"
            today.minusDays(1) -> "Yesterday"
            else -> d.format(DateTimeFormatter.ofPattern("MMM d"))
        }
        "$label $time"
    } catch (e: Throwable) {
        "$date $startTime"
    }

    private fun formatRelative(timeMillis: Long): String {
        val nowMs = System.currentTimeMillis()
        val deltaS = (nowMs - timeMillis) / 1000
        return when {
            deltaS < 60 -> "just now"
            deltaS < 3600 -> "${deltaS / 60}m ago"
            deltaS < 86_400 -> "${deltaS / 3600}h ago"
            else -> Instant.ofEpochMilli(timeMillis)
                .atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("MMM d"))
        }
    }
}
