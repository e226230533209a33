/*
 * Picks what the saved-messages pull-to-refresh area shows from the UI state, checking in a fixed
 * order: a load in progress beats an error, and both apply only while the item list is empty. Once
 * items exist, they stay on screen through reloads and failures. The composable keeps no state of
 * its own. It reads the query and action-target holders it is given, writes typed search text back
 * into the query holder, and draws the list it receives as visible. Each row, with the same
 * callbacks, scope, view model and action target, is passed on to SavedMessageRow.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the saved-messages pull-to-refresh box: a skeleton while the first
 * load runs, an error or empty state when there are no items, otherwise the
 * list of saved messages (optionally headed by the search field).
 */
@Composable
internal fun BoxScope.SavedMessagesPullToRefreshContent(
    showSearch: Boolean,
    query: MutableState<String>,
    visible: List<SavedMessage>,
    haptics: ChatHaptics,
    onOpenDm: (Int, String) -> Unit,
    onOpenGroup: (Int, String) -> Unit,
    scope: CoroutineScope,
    onOpenClassChat: (ClassChatSubject) -> Unit,
    vm: SavedMessagesViewModel,
    onOpenSupport: (Int, String) -> Unit,
    state: State<SavedMessagesUiState>,
    actionTarget: MutableState<SavedMessage?>,
) {
    when {
        state.value.loading && state.value.items.isEmpty() -> {
            // The empty-list branches wrap their content in a vertically scrollable container, so
            // the pull gesture has scrollable content to act on even when nothing is listed.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                Spacer(Modifier.height(8.dp))
                // Six placeholder rows, each 46.dp tall, fill the space during the first load.
                ChatSkeletonRows(6, 46.dp)
            }
        }
        state.value.error != null && state.value.items.isEmpty() -> {
            Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // Because state.value is read again here, error cannot be smart-cast to non-null,
                // and the elvis supplies a value for that case. Tapping retry calls vm.refresh().
                ErrorState(state.value.error ?: "", Modifier.fillMaxSize()) { vm.refresh() }
            }
        }
        // This branch is reached only when loading is false, error is null and items is empty, so
        // it is the true empty state.
        state.value.items.isEmpty() -> {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                ChatEmptyState(
                    Icons.Rounded.BookmarkBorder,
                    tr("chat.saved.empty_title", "No saved messages"),
                    tr("chat.saved.empty_subtitle", "Long-press a message in any chat and tap Save to keep it here."),
                )
            }
        }
        else -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp, 10.dp, 16.dp, 32.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The search field is the first lazy item, and its fixed key "search" keeps its
                // identity while the rows below it change.
                if (showSearch) {
                    item(key = "search") {
                        OutlinedTextField(
                            value = query.value,
                            onValueChange = { query.value = it },
                            singleLine = true,
                        )
                    }
                }
                // Here items is non-empty, so an empty visible list shows a no-match line instead
                // of the empty state.
                if (visible.isEmpty()) {
                    item(key = "no-match") {
                        Text(tr("chat.saved.no_match", "No matching messages"))
                    }
                } else {
                    // Keys join context and messageId, so a messageId of 5 saved in contexts A and
                    // B gives the distinct keys "A:5" and "B:5". Two entries with the same pair
                    // would collide, and LazyColumn rejects duplicate keys.
                    items(visible, key = { "${it.context}:${it.messageId}" }) { message ->
                        SavedMessageRow(
                            message,
                            haptics,
                            onOpenDm,
                            onOpenGroup,
                            scope,
                            onOpenClassChat,
                            vm,
                            onOpenSupport,
                            actionTarget,
                        )
                    }
                }
            }
        }
    }
}
