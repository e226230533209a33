/*
 * Renders the class chat message list inside a box by giving ChatMessageList a row lambda that
 * rebuilds each message with per-id overlays from the current UI state. Selection, highlight and
 * the more-actions target live in MutableState holders owned by the caller, and this code reads
 * and writes them directly. Each row may show the welcome bubble above the oldest message, then a
 * SelectableMessageRow wrapping ClassChatRoomMessageBody.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.ChatMessageList
import com.ralvavik.school.features.chatcommon.presentation.SelectableMessageRow
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.WelcomeBubble
import com.ralvavik.school.features.chatcommon.presentation.isSelectable

@Composable
fun BoxScope.ClassChatRoomMessageList(
    uiMessages: List<UiMessage>,
    listState: androidx.compose.foundation.lazy.LazyListState,
    vm: ClassChatRoomViewModel,
    uiState: androidx.compose.runtime.State<ClassChatRoomUiState>,
    welcome: String?,
    oldestId: Int?,
    selecting: Boolean,
    haptics: com.ralvavik.school.features.chatcommon.presentation.ChatHaptics,
    selected: androidx.compose.runtime.MutableState<Set<Int>>,
    highlight: androidx.compose.runtime.MutableState<Int?>,
    moreFromBar: androidx.compose.runtime.MutableState<Boolean>,
    moreFor: androidx.compose.runtime.MutableState<UiMessage?>,
    audioUi: AudioUiState,
    actionsMine: BubbleActions,
    actionsTheirs: BubbleActions,
) {
    val dividerBg = MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)
    // Rows read uiState.value again inside their own lambda instead of reusing this snapshot.
    val firstUnreadId = uiState.value.firstUnreadId
    // remember(vm) keeps one onLoadOlder lambda across recompositions until the view model
    // instance changes.
    ChatMessageList(
        uiMessages, listState,
        firstUnreadId = firstUnreadId,
        onLoadOlder = remember(vm) { { vm.loadOlder() } },
    ) { base, showHeader, showTail ->
        val s = uiState.value
        // Saved is looked up by the key "class:" plus the id, so message 42 counts as saved only
        // if savedKeys holds "class:42"; progress and translation come from maps keyed by id and
        // are null when absent.
        val msg = base.withOverlays(
            progress = s.mediaProgress[base.id],
            translated = s.translations[base.id],
            translating = s.translating.contains(base.id),
            saved = s.savedKeys.contains("class:${base.id}"),
        )
        // A row is selectable only while selection mode is on and the message itself allows it.
        val selectable = selecting && msg.isSelectable
        val isSelected = selected.value.contains(msg.id)
        Column(Modifier.fillMaxWidth()) {
            if (welcome != null) {
                val oid = oldestId
                // The welcome bubble appears only above the message whose id equals oldestId, and
                // only when both are non-null.
                if (oid != null && msg.id == oid) WelcomeBubble(welcome)
            }
            SelectableMessageRow(
                selecting,
                selectable,
                isSelected,
                highlight.value == msg.id,
                remember(haptics, isSelected, msg) {
                    {
                        haptics.tap()
                        selected.value.let {
                            // Toggles membership: a selected id is removed and an unselected one
                            // added; isSelected is a remember key, so the lambda is rebuilt when
                            // it flips.
                            selected.value = if (isSelected) it - msg.id else it + msg.id
                        }
                    }
                },
                if (msg.isDeleted) null else remember(haptics, msg) {
                    {
                        // Deleted messages get no long-press handler; otherwise this sets
                        // moreFromBar to false and then makes this message the moreFor target.
                        haptics.selection()
                        moreFromBar.value = false
                        moreFor.value = msg
                    }
                },
            ) {
                ClassChatRoomMessageBody(
                    msg,
                    audioUi,
                    actionsMine,
                    actionsTheirs,
                    showHeader,
                    showTail
                )
            }
        }
    }
}
