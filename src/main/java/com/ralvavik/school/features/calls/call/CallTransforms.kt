package com.ralvavik.school.features.calls.call

import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.features.missingsessions.data.MsRulesLessonsThenBy
import com.ralvavik.school.features.switchuser.presentation.SwitchUserUiState

// A config that belongs to another user (or no user) falls back to the defaults.
internal fun callsConfigFor(config: CallsConfig, user: User?): CallsConfig =
    if (user == null || config.userId != user.id) CallsConfig() else config

/**
 * sortedWith returns a new list and leaves the input unchanged. activeUserId is null when there
 * is no user.
 */
internal fun switchUserStateFor(list: List<User>, user: User?): SwitchUserUiState =
    SwitchUserUiState(
        activeUserId = user?.id,
        users = list.sortedWith(MsRulesLessonsThenBy(16, user)),
    )
