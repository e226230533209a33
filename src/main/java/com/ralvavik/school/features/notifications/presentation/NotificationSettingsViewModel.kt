/*
 * Lets the user mute or unmute notification categories and publishes the result as a StateFlow. It
 * reads the muted scopes when created. Each toggle marks its scope busy, calls the repository, and
 * changes the muted set only on success. The scope "all" is a master switch mirrored in muteAll.
 */
package com.ralvavik.school.features.notifications.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.notifications.data.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Each scope is matched against the repository's muted set. "all" is not listed here; the view
 * model handles it as the master switch.
 */
val NOTIF_CATEGORIES: List<NotifCategory> = listOf(
    NotifCategory(
        "announcements",
        "notif.cat.announcements",
        "Announcements",
        "notif.cat.announcements.desc",
        "School & class announcements",
    ),
    NotifCategory(
        "receipts",
        "notif.cat.receipts",
        "Payment receipts",
        "notif.cat.receipts.desc",
        "When a payment is recorded",
    ),
    NotifCategory(
        "installments",
        "notif.cat.installments",
        "Installment reminders",
        "notif.cat.installments.desc",
        "Upcoming tuition due dates",
    ),
    NotifCategory(
        "absences",
        "notif.cat.absences",
        "Student absences",
        "notif.cat.absences.desc",
        "When a student is marked absent",
    ),
    NotifCategory(
        "attendance",
        "notif.cat.attendance",
        "Clock-in reminders",
        "notif.cat.attendance.desc",
        "Reminders to record your attendance",
    ),
    NotifCategory(
        "lessons",
        "notif.cat.lessons",
        "Lesson reminders",
        "notif.cat.lessons.desc",
        "Before each lesson, and when class attendance is not recorded",
    ),
)

@HiltViewModel
class NotificationSettingsViewModel @Inject constructor(
    private val repo: NotificationRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(NotifSettingsUiState())
    val state: StateFlow<NotifSettingsUiState> = _state.asStateFlow()

    init { load() }

    private fun load(): Job = viewModelScope.launch {
        _state.value = _state.value.copy(loading = true)
        // muteAll comes from the same set, so a result of {"all", "receipts"} gives muteAll true
        // and keeps both entries in mutedScopes.
        val muted = repo.mutedScopes()
        _state.value = _state.value.copy(
            loading = false,
            muteAll = "all" in muted,
            mutedScopes = muted,
        )
    }

    /** Enable/disable a category (or the master switch). Muted scopes change only when the repository succeeds. */
    fun setEnabled(scope: String, enabled: Boolean): Job = viewModelScope.launch {
        // The scope stays in busy until the result is applied. Because busy is a set, several
        // scopes can be pending at once.
        _state.value = _state.value.copy(busy = _state.value.busy + scope)
        val mute = !enabled
        val ok = repo.setMuted(scope, mute)
        // State is read again after the suspending call, because other toggles may have changed it
        // in the meantime. Reusing the earlier value would overwrite their results.
        val cur = _state.value
        val nextScopes = if (ok) {
            // For example, disabling "receipts" successfully gives mute true, so "receipts" is
            // added. On failure, the set stays as it was.
            if (mute) cur.mutedScopes + scope else cur.mutedScopes - scope
        } else {
            cur.mutedScopes
        }
        _state.value = cur.copy(
            muteAll = if (scope == "all" && ok) mute else cur.muteAll,
            mutedScopes = nextScopes,
            busy = cur.busy - scope,
        )
    }
}
