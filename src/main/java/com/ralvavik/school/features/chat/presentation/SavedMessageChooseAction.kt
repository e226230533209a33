/*
 * Builds the handler for choosing an option from a saved message's action sheet: it plays haptic
 * feedback, hides the sheet, opens the message, then clears the sheet's target.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun savedMessageChooseAction(message: SavedMessage, haptics: ChatHaptics, onOpenDm: (String, String?) -> Unit, onOpenGroup: (String, String?) -> Unit, scope: CoroutineScope, onOpenSupport: (String, String?) -> Unit, onOpenClassChat: (String?) -> Unit, vm: SavedMessagesViewModel, sheet: SheetState, actionTarget: MutableState<SavedMessage?>): () -> Unit {
    // Captures the open call once, so the returned handler only has to run it after the sheet is
    // hidden.
    val option = { openSavedMessage(message, vm, haptics, onOpenClassChat, onOpenDm, onOpenGroup, onOpenSupport, scope) }
    return {
        haptics.perform(1)
        // A failed hide must not keep the chosen action from running.
        scope.launch { runCatching { sheet.hide() }; option(); actionTarget.value = null }
        Unit
    }
}
