package com.ralvavik.school.features.calls.call

import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.features.missingsessions.data.MsRulesLessonsComparator
import com.ralvavik.school.features.switchuser.presentation.SwitchUserUiState

// A config that belongs to another user (or no user) falls back to the defaults.
internal fun callsConfigFor(config: CallsConfig, user: User?): CallsConfig =
    if (user == null || config.userId != user.id) CallsConfig() else config

/**
 * sortedWith returns a new list and leaves the input unchanged. selectedUserId is null when there
 * is no user.
 */
internal fun <T> switchUserStateFor(list: List<T>, user: User?): SwitchUserUiState =
    SwitchUserUiState(
        selectedUserId = user?.id,
        users = list.sortedWith(MsRulesLessonsComparator(16, user)),
    )
