/*
 * Copies each emitted chat settings value into the group room view model's state as its
 * chatSettings.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.core.chat.ChatSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ChatSettingsCollector(
    private val model: GroupRoomViewModel,
) : FlowCollector<ChatSettings> {
    override suspend fun emit(value: ChatSettings) {
        // The atomic update leaves every other state field untouched.
        model._state.update { it.copy(chatSettings = value) }
    }
}
