package com.ralvavik.school.features.switchuser.presentation

import com.ralvavik.school.features.auth.domain.model.User

/**
 * isSwitching and switchingId are set and cleared together; pendingDelete stays null until
 * requestDelete.
 */
data class SwitchUserUiState(
    val users: List<User> = emptyList(),
    /** Currently active user id. */
    val activeUserId: Int? = null,
    /** Whether a switch is in progress. */
    val isSwitching: Boolean = false,
    /** Id of the user being switched to. */
    val switchingId: Int? = null,
    /** User pending deletion. */
    val pendingDelete: User? = null,
)
