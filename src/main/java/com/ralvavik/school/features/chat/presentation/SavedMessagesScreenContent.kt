/*
 * Draws the saved-messages screen and its two bottom sheets. The pull content picks one of four
 * states from the UI state and, once messages exist, passes the list body to
 * savedMessagesLazyListContent. The chat picker sheet has two modes. With showSearch off, a tap
 * picks one chat and closes the sheet. With it on, taps toggle entries in a caller-owned
 * selection, capped at 20, which Send hands on. The actions sheet shows reactions, a preview and
 * the given actions, and each choice hides the sheet before its callback runs.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ReactionPicker
import com.ralvavik.school.features.chatcommon.presentation.SheetAction
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.theme.ExtendedColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * state.items only decides whether a list is shown at all, while the already filtered visible list
 * decides between rows and the no-match placeholder.
 */
@Composable
internal fun BoxScope.SavedMessagesPullContent(state: SavedMessagesUiState, vm: SavedMessagesViewModel, showSearch: Boolean, query: MutableState<String>, visible: List<SavedMessage>, haptics: ChatHaptics, actionTarget: MutableState<SavedMessage?>, onOpenDm: (String, String?) -> Unit, onOpenGroup: (String, String?) -> Unit, onOpenClassChat: (String?) -> Unit, onOpenSupport: (String, String?) -> Unit, scope: CoroutineScope) {
    when {
        // Branch order matters: loading and error take over only while no items are loaded, so a
        // refresh or a failure with 3 items cached still shows the list.
        state.loading && state.items.isEmpty() ->
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // Six placeholder rows of 46dp stand in for the list during the first load.
                Spacer(Modifier.height(8.dp)); ChatSkeletonRows(6, 46.dp)
            }
        // This is checked after loading, so an error that comes while a load is still running
        // shows skeletons instead.
        state.error != null && state.items.isEmpty() ->
            Box(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // Retry calls vm.load with false, and this state stays until the view model
                // changes loading, error or items.
                ErrorState(
                    message = state.error ?: "",
                    modifier = Modifier.fillMaxSize(),
                    onRetry = { vm.load(false) }
                )
            }
        // This branch is reached only with no load running and no error, so it means nothing is
        // saved. A filter that matches nothing still takes the list branch.
        state.items.isEmpty() ->
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                ChatEmptyState(
                    Icons.Rounded.BookmarkBorder,
                    tr("chat.saved.empty_title", "No saved messages"),
                    tr("chat.saved.empty_subtitle", "Long-press a message in any chat and tap Save to keep it here."),
                )
            }
        else ->
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = remember(showSearch, query, visible, haptics, onOpenDm, onOpenGroup, scope, onOpenClassChat, vm, onOpenSupport) {
                    // The builder lambda is remembered, so LazyColumn gets the same content
                    // instance across recompositions unless one of the keyed inputs changes.
                    savedMessagesLazyListContent(
                        showSearch = showSearch,
                        visible = visible,
                        query = query,
                        haptics = haptics,
                        onOpenDm = onOpenDm,
                        onOpenGroup = onOpenGroup,
                        scope = scope,
                        onOpenClassChat = onOpenClassChat,
                        vm = vm,
                        onOpenSupport = onOpenSupport,
                        actionTarget = actionTarget,
                    )
                }
            )
    }
}

/**
 * Chat picker sheet. showSearch switches between single pick and multi-select. selected belongs to
 * the caller and is changed here directly, so the caller sees every toggle and every clear.
 */
@Composable
internal fun ColumnScope.SavedMessagesSearchSheetContent(showSearch: Boolean, selected: SnapshotStateList<String>, colors: ExtendedColors, visible: List<Pair<String, Int>>, query: MutableState<String>, haptics: ChatHaptics, scope: CoroutineScope, onClose: () -> Unit, onSend: (List<String>) -> Unit, title: String, sheet: SheetState, onPick: (String) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, color = colors.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                if (showSearch) {
                    // With 3 chats selected, "%d selected" becomes "3 selected", and an empty
                    // selection shows the how-to hint instead. The replace runs on the translated
                    // string, so translations must keep the %d token.
                    val count = if (selected.isEmpty()) tr("chat.forward.hint_many", "Tap the chats you want, then Send") else tr("chat.forward.selected", "%d selected").replace("%d", "${selected.size}")
                    Text(count, color = colors.inkSub, fontSize = 12.sp)
                }
            }
            if (showSearch && selected.isNotEmpty()) {
                Text(tr("common.clear", "Clear"), Modifier.clickable { selected.clear() }.padding(horizontal = 10.dp, vertical = 6.dp), color = MaterialTheme.colorScheme.primary, fontSize = 13.sp)
            }
            RoundIconButton(Icons.Rounded.Close, onClose, colors.inkMid)
        }
        ChatSearchField(query.value, { query.value = it }, tr("chat.forward.search", "Search chats"), Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
        HorizontalDivider(color = colors.glassBorder)
        // An empty visible list replaces both the list and the Send row, so Send cannot be pressed
        // while the search matches nothing.
        if (visible.isEmpty()) {
            ChatEmptyState(Icons.Rounded.Groups, tr("chat.forward.empty", "No chats found"), null)
        } else {
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), content = {
                items(visible.size) { i ->
                    val (a, b) = visible[i]
                    // Ties each row's composition to its chat key rather than its index, so rows
                    // keep their state when the filtered list shifts.
                    key(a) {
                        // Without showSearch, a tap hides the sheet and then runs onPick and
                        // onClose in that order. In multi-select, a selected key is removed, and
                        // an unselected one is added only while fewer than 20 are selected. With
                        // 20 selected, a tap only plays the error haptic. The leading box fills
                        // with the primary colour and shows a check when its key is in selected.
                        ChatRow(entry = ChatEntry(a, b), haptics = haptics, onOpen = { if (!showSearch) { scope.launch { sheet.hide(); onPick(a); onClose() } } else if (a in selected) { selected.remove(a); scope.launch { haptics.perform(Haptic.Selection) } } else { when { selected.size < 20 -> { selected.add(a); scope.launch { haptics.perform(Haptic.Selection) } }; else -> scope.launch { haptics.perform(Haptic.Error) } } } }, leading = { key -> val on = key in selected; Box(Modifier.size(22.dp).clip(RoundedCornerShape(6.dp)).background(if (on) MaterialTheme.colorScheme.primary else colors.glassCard).border(1.dp, if (on) MaterialTheme.colorScheme.primary else colors.inkHint.copy(alpha = 0.5f), RoundedCornerShape(6.dp)), contentAlignment = Alignment.Center) { if (on) Icon(Icons.Rounded.Check, null, tint = MaterialTheme.colorScheme.onPrimary, modifier = Modifier.size(15.dp)) } }, modifier = Modifier.height(72.dp))
                    }
                }
            })
            if (showSearch) {
                HorizontalDivider(color = colors.glassBorder)
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The hint switches to the limit message once 20 chats are selected, matching
                    // the cap applied on tap, and 20 is written into the text in place of %d.
                    val hint = when { selected.size >= 20 -> tr("chat.forward.max", "Maximum %d chats at once").replace("%d", "20"); else -> tr("chat.forward.one_copy", "The file is sent from the server - it is not uploaded again") }
                    Text(hint, Modifier.weight(1f), color = colors.inkSub, fontSize = 11.5.sp)
                    Spacer(Modifier.width(12.dp))
                    // Send is enabled only with a non-empty selection. It hides the sheet first
                    // and then passes a copy of selected to onSend, so later changes to selected
                    // do not affect the list already handed over.
                    Button(
                        onClick = {
                            haptics.perform(Haptic.Selection)
                            scope.launch { sheet.hide(); onSend(selected.toList()); onClose() }
                        },
                        enabled = selected.isNotEmpty(),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                    ) { Text(tr("common.send", "Send"), fontWeight = FontWeight.Bold) }
                }
            }
        }
    }
}

/**
 * Actions sheet for one message. The reaction picker and the text preview appear only when
 * hideReactions is false, and sheetActions supplies the remaining rows.
 */
@Composable
internal fun ColumnScope.SavedMessagesActionsSheetContent(hideReactions: Boolean, colors: ExtendedColors, message: UiMessage, emojis: List<String>, haptics: ChatHaptics, scope: CoroutineScope, actions: BubbleActions, showMore: MutableState<Boolean>, onDismiss: () -> Unit, currentReaction: String?, sheetActions: List<SheetAction>, sheet: SheetState) {
    Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
        val onReact = actions.onReact
        if (!hideReactions) {
            // Picking an emoji reports the reaction first, then hides the sheet and calls
            // onDismiss. The other callback only sets showMore and leaves the sheet open.
            ReactionPicker(
                { emoji -> onReact(message, emoji); scope.launch { sheet.hide(); onDismiss() } },
                { showMore.value = true },
                Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 8.dp),
                currentReaction,
                emojis
            )
            // The divider separates the reactions from the actions, so it is drawn only when
            // action rows follow.
            if (sheetActions.isNotEmpty()) HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = colors.glassBorder)
        }
        val text = message.text
        if (!text.isNullOrBlank() && !hideReactions) {
            // Preview of the message text, cut to two lines with an ellipsis; null or blank text
            // shows nothing.
            Text(text, Modifier.padding(horizontal = 20.dp, vertical = 8.dp), color = colors.inkHint, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        sheetActions.forEach { a ->
            Row(
                Modifier.fillMaxWidth().clickable {
                    haptics.perform(Haptic.Selection)
                    // The sheet is hidden first, with any failure from hide ignored. Then
                    // onDismiss runs before the action's own onClick, so the action starts with
                    // the sheet already closed.
                    scope.launch { runCatching { sheet.hide() }; onDismiss(); a.onClick() }
                }.padding(horizontal = 20.dp, vertical = 13.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(a.icon, null, modifier = Modifier.size(22.dp), tint = a.tint ?: colors.inkMid)
                Spacer(Modifier.width(16.dp))
                Text(a.label, fontSize = 15.sp, fontWeight = FontWeight.Medium, color = a.tint ?: colors.inkStrong)
            }
        }
        // With reactions hidden and no actions, this text keeps the sheet from opening empty.
        if (sheetActions.isEmpty() && hideReactions) {
            Text(tr("chat.action.none", "No actions available"), Modifier.fillMaxWidth().padding(20.dp), color = colors.inkHint, fontSize = 13.sp)
        }
    }
}
