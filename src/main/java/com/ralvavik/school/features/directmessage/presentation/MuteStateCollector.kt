package com.ralvavik.school.features.directmessage.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class MuteStateCollector(
    private val model: DirectMessageViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each emission overwrites muted and leaves every other state field unchanged.
        model._state.value = model._state.value.copy(muted = value)
    }
}
