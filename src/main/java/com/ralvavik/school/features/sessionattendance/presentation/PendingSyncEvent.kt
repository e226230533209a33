package com.ralvavik.school.features.sessionattendance.presentation

/** One-off messages of the pending-sync screen, shown as a snackbar. */
sealed interface PendingSyncEvent {
    data class Snack(val message: String) : PendingSyncEvent
}
