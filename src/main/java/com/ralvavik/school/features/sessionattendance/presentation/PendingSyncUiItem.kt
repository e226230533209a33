package com.ralvavik.school.features.sessionattendance.presentation

/**
 * status is matched against the exact string "syncing" to disable sending.
 */
data class PendingSyncUiItem(
    val id: Long,
    val title: String,
    val subtitle: String,
    val status: String,
    val attemptCount: Int,
    val errorMessage: String?,
    val canDiscard: Boolean,
)
