/*
 * Builds the lazy list body for saved messages. It shows an optional search field, then either a
 * no-match placeholder or one row per visible message, and each row can open its message or mark
 * it as the action sheet's target.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import kotlinx.coroutines.CoroutineScope

internal fun savedMessagesLazyListContent(
    showSearch: Boolean,
    visible: List<SavedMessage>,
    query: MutableState<String>,
    haptics: ChatHaptics,
    onOpenDm: (String, String?) -> Unit,
    onOpenGroup: (String, String?) -> Unit,
    scope: CoroutineScope,
    onOpenClassChat: (String?) -> Unit,
    vm: SavedMessagesViewModel,
    onOpenSupport: (String, String?) -> Unit,
    actionTarget: MutableState<SavedMessage?>
): LazyListScope.() -> Unit = {
    if (showSearch) {
        item(key = "search") {
            SavedMessagesSearchField(query = query)
        }
    }
    if (visible.isEmpty()) {
        item(key = "no-match") {
            SavedMessagesNoMatch()
        }
    } else {
        // Rows are keyed by message id, so ids in visible must be unique, because Compose rejects
        // duplicate keys in one list.
        items(visible, key = { it.id }) { m ->
            val openMessage = remember(haptics, onOpenDm, onOpenGroup, scope, onOpenClassChat, vm, onOpenSupport, m) {
                savedMessageOpenAction(m, vm, haptics, onOpenClassChat, onOpenDm, onOpenGroup, onOpenSupport, scope)
            }
            SavedMessageRow(m, openMessage) {
                haptics.perform(Haptic.Selection)
                // Setting actionTarget to this message is the only thing this callback changes,
                // apart from the haptic.
                actionTarget.value = m
            }
        }
    }
}
