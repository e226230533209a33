/*
 * Wraps opening a saved message in a no-argument closure, so a row can be given a single click
 * handler.
 */
package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import kotlinx.coroutines.CoroutineScope

/**
 * Building the closure runs nothing; every input is captured and passed to openSavedMessage only
 * when the closure is called.
 */
internal fun savedMessageOpenAction(
    message: SavedMessage,
    vm: SavedMessagesViewModel,
    haptics: ChatHaptics,
    onOpenClassChat: (String?) -> Unit,
    onOpenDm: (String, String?) -> Unit,
    onOpenGroup: (String, String?) -> Unit,
    onOpenSupport: (String, String?) -> Unit,
    scope: CoroutineScope
): () -> Unit = { openSavedMessage(message, vm, haptics, onOpenClassChat, onOpenDm, onOpenGroup, onOpenSupport, scope) }
