/*
 * Holds the settings screen state, where busy lists scopes whose mute request is still running.
 */
package com.ralvavik.school.features.notifications.presentation

data class NotifSettingsUiState(
    val loading: Boolean = true,
    val muteAll: Boolean = false,
    val mutedScopes: Set<String> = emptySet(),
    val busy: Set<String> = emptySet(),
)
