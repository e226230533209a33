/*
 * Draws one saved-message row in a lazy list by taking the item at the given index. It builds two
 * callbacks for the row: one that opens the message and one that marks it as the current action
 * target. Each callback is remembered so recompositions reuse it.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import kotlinx.coroutines.CoroutineScope

private class SavedMessageItemContent(
    private val items: List<Any?>,
    private val haptics: ChatHaptics,
    private val onOpenDm: (Int, String) -> Unit,
    private val onOpenGroup: (Int, String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val onOpenClassChat: (ClassChatSubject) -> Unit,
    private val vm: SavedMessagesViewModel,
    private val onOpenSupport: (Int, String) -> Unit,
    private val actionTarget: MutableState<SavedMessage?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The cast throws if the item at this index is not a SavedMessage, so this content must
        // only be used for saved-message entries.
        val message = items[index] as SavedMessage
        // A new open action is built only when the message or one of the callbacks, the scope or
        // the view model changes. Otherwise the row keeps the same callback instance.
        val open = remember(haptics, onOpenDm, onOpenGroup, coroutineScope, onOpenClassChat, vm, onOpenSupport, message) { OpenSavedMessageAction(message, haptics, onOpenDm, onOpenGroup, coroutineScope, onOpenSupport, onOpenClassChat, vm) }
        // Only haptics and message are keys here. The actionTarget state object is read from the
        // field each time the action is rebuilt.
        val select = remember(haptics, message) { SelectSavedMessageAction(haptics, message, actionTarget) }
        SavedMessageRow(message, open, select)
    }
}
