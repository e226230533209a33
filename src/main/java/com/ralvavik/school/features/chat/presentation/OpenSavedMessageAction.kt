/*
 * Wraps one saved message and its navigation callbacks in a no-argument function, so a row's tap
 * handler can open that message. Invoking it passes every stored value to openSavedMessage.
 */
package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import kotlinx.coroutines.CoroutineScope

private class OpenSavedMessageAction(
    private val message: SavedMessage,
    private val haptics: ChatHaptics,
    private val onOpenDm: (Int, String) -> Unit,
    private val onOpenGroup: (Int, String) -> Unit,
    private val scope: CoroutineScope,
    private val onOpenSupport: (Int, String) -> Unit,
    private val onOpenClassChat: (ClassChatSubject) -> Unit,
    private val vm: SavedMessagesViewModel,
) : () -> Unit {
    override fun invoke() {
        // The message is stored first but passed last, matching the argument order
        // openSavedMessage takes.
        openSavedMessage(haptics, onOpenDm, onOpenGroup, scope, onOpenSupport, onOpenClassChat, vm, message)
    }
}
