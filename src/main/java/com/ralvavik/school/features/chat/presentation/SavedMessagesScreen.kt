/*
 * Shows the user's bookmarked chat messages and lets them open or unbookmark each one.
 * SavedMessagesScreen reads the view model's state and filters its items by a local search query.
 * It renders the filtered items as SavedMessageRow cards inside a pull-to-refresh list. A long
 * press stores the row's message in actionTarget, which makes a bottom sheet of SheetRow actions
 * appear. Each sheet action hides the sheet, runs its work, and only then clears actionTarget,
 * which removes the sheet.
 */
package com.ralvavik.school.features.chat.presentation

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.BookmarkRemove
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.InboxNoMatchState
import com.ralvavik.school.features.chatcommon.presentation.InboxSearchField
import com.ralvavik.school.features.chatcommon.presentation.MiniCapsule
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatcommon.presentation.chatPreviewText
import com.ralvavik.school.features.chatcommon.presentation.inboxTime
import com.ralvavik.school.features.chatcommon.presentation.primaryToSecondaryBrush
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.secondaryToPrimaryBrush
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * Saved Messages — the personal collection of bookmarked chat messages.
 *
 * Tapping a row opens the message's origin chat; long-pressing a row opens a
 * per-message action sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SavedMessagesScreen(
    onBack: () -> Unit,
    onOpenDm: (chatId: Int, title: String) -> Unit,
    onOpenGroup: (chatId: Int, title: String) -> Unit,
    onOpenClassChat: (ClassChatSubject) -> Unit,
    onOpenSupport: (chatId: Int, title: String) -> Unit = { _, _ -> },
    viewModel: SavedMessagesViewModel = hiltViewModel(),
) {
    // Every new emission of viewModel.state recomposes the screen, and the code below reads from
    // this snapshot.
    val state by viewModel.state.collectAsState()
    val palette = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    val haptics = rememberChatHaptics()
    val scope = rememberCoroutineScope()
    // The query is held with rememberSaveable, so it survives configuration changes. actionTarget
    // below uses plain remember, so an open sheet is lost on recreation.
    var query by rememberSaveable { mutableStateOf("") }
    // The saved message currently being acted on — drives its bottom sheet.
    var actionTarget by remember { mutableStateOf<SavedMessage?>(null) }

    // One-shot toasts; the effect is keyed on the raw toast event.
    val context = LocalContext.current
    // The toast text is translated during composition, and the effect below captures the result. A
    // null toast gives null text, and the effect then does nothing.
    val toastText = state.toast?.let { tr(it.key, it.fallback) }
    // A new toast value restarts the effect, which shows the text once and then calls clearToast
    // to reset the event in the view model.
    LaunchedEffect(state.toast) {
        toastText?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearToast()
        }
    }

    // The search field only earns its place once there's enough to filter.
    val showSearch = state.items.size > SEARCH_THRESHOLD
    // The result is recomputed only when items, query or showSearch change. With SEARCH_THRESHOLD
    // at 6, search appears from 7 items up. With exactly 6 items, any leftover query is ignored
    // and all 6 are shown.
    val visible = remember(state.items, query, showSearch) {
        // Trimming makes "  math " behave like "math", and a whitespace-only query shows the full
        // list.
        val q = query.trim()
        if (!showSearch || q.isEmpty()) state.items
        else state.items.filter {
            // Message text, chat name and sender name are each matched case-insensitively, so
            // "math" matches a chat named "Math 7B". Null fields become empty strings and so never
            // match a non-empty query.
            it.text.orEmpty().contains(q, ignoreCase = true) ||
                it.chatName.orEmpty().contains(q, ignoreCase = true) ||
                (it.senderName ?: "").contains(q, ignoreCase = true)
        }
    }

    // Opens the chat the saved message came from.
    fun open(item: SavedMessage) {
        // The haptic fires for every context. An unrecognised context string gets the haptic but
        // opens nothing, because the when has no else branch.
        haptics.tap()
        // A null chat name is passed on as an empty title.
        val title = item.chatName ?: ""
        when (item.context) {
            "dm" -> onOpenDm(item.chatId, title)
            "group" -> onOpenGroup(item.chatId, title)
            "class" -> scope.launch {
                // A class chat needs its subject looked up first, so the lookup runs in a
                // coroutine. A null result opens nothing.
                viewModel.classSubjectFor(item)?.let(onOpenClassChat)
            }
            "support" -> onOpenSupport(item.chatId, title)
        }
    }

    // The header, divider and refreshable body stack vertically below the status bar inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .statusBarsPadding(),
    ) {
        // Header: back button, title + count, bookmark glyph.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .background(ext.cardElevated.copy(alpha = 0.92f))
                .padding(horizontal = 4.dp, vertical = 6.dp),
        ) {
            // The back button taps the haptic before calling onBack.
            RoundIconButton(
                icon = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = tr("common.back", "Back"),
                onClick = { haptics.tap(); onBack() },
            )
            Spacer(Modifier.width(4.dp))
            // Weight 1 gives the title column all the remaining width, which keeps the bookmark
            // glyph pinned to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = tr("chat.saved.title", "Saved messages"),
                    color = ext.inkStrong,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The count uses all saved items, not the filtered ones, so it stays the same
                // while searching.
                if (state.items.isNotEmpty()) {
                    Text(
                        text = tr("chat.saved.count", "%d saved", state.items.size),
                        color = ext.inkSub,
                        fontSize = 12.sp,
                        maxLines = 1,
                    )
                }
            }
            Icon(
                imageVector = Icons.Rounded.Bookmark,
                contentDescription = null,
                tint = ext.gold,
                modifier = Modifier.padding(end = 14.dp).size(20.dp),
            )
        }
        // A 1dp divider separates the header from the list.
        Box(
            modifier = Modifier.fillMaxWidth().height(1.dp).background(ext.glassBorder),
        )

        // The spinner follows state.refreshing, and onRefresh only asks the view model to reload.
        // The spinner stays until the view model clears that flag.
        PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.weight(1f).fillMaxWidth(),
        ) {
            // The search field sits above the list inside the refresh box and is shown or hidden
            // through its visible flag.
            Column(modifier = Modifier.fillMaxSize()) {
                // Search — quick filter (threshold-gated inside)
                InboxSearchField(
                    query = query,
                    onQueryChange = { query = it },
                    hint = tr("chat.saved.search_ph", "Search saved messages"),
                    visible = showSearch,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
                // The branch order matters. An empty collection shows the "no saved messages"
                // state even when a query is typed. Visible items can only be empty while items
                // exist when filtering happened, so the else branch always has rows to draw.
                when {
                    state.items.isEmpty() -> InboxNoMatchState(
                        message = tr("chat.saved.empty", "No saved messages yet"),
                    )
                    // Reaching this branch means the search is active, so the non-blank check
                    // always holds here.
                    visible.isEmpty() && query.isNotBlank() -> InboxNoMatchState(
                        message = tr("chat.saved.no_match", "No matching saved messages"),
                    )
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(top = 4.dp, bottom = 16.dp),
                    ) {
                        // Keys look like "dm_12_<savedAt>_3". Two saves can share context, chat id
                        // and time, so the index is appended to keep keys unique. As a result,
                        // filtering or removing an item changes the keys of the rows after it.
                        itemsIndexed(
                            items = visible,
                            // The position keeps the lazy key unique.
                            key = { index, it -> "${it.context}_${it.chatId}_${it.savedAt}_$index" },
                        ) { _, item ->
                            SavedMessageRow(
                                message = item,
                                onClick = { open(item) },
                                onLongClick = { actionTarget = item },
                            )
                        }
                    }
                }
            }
        }
    }

    // ── Per-row action sheet (long-press) ─────────────────────────────────────
    actionTarget?.let { target ->
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Close the sheet, run the action, then clear the target.
        fun choose(block: () -> Unit) {
            // The haptic fires as soon as an action is chosen, before the sheet animation starts.
            haptics.tap()
            // The steps run in this order inside one coroutine so the sheet can slide away before
            // it leaves composition.
            scope.launch {
                // A failed or interrupted hide is swallowed, so the action and the clearing of the
                // target still run.
                runCatching { sheetState.hide() }
                // The block runs after the sheet is hidden. For a class chat, open then starts its
                // own coroutine for the subject lookup.
                block()
                // Clearing the target last drops the sheet from composition. Clearing it before
                // the hide would remove the sheet without its closing animation.
                actionTarget = null
            }
        }

        // A swipe down or a tap on the scrim clears the target directly, with no action and no
        // hide call.
        ModalBottomSheet(
            onDismissRequest = { actionTarget = null },
            sheetState = sheetState,
            containerColor = ext.cardElevated,
        ) {
            // Open chat reuses the same routing as a normal row tap, including its haptic.
            SheetRow(
                icon = Icons.AutoMirrored.Rounded.ArrowForward,
                label = tr("chat.saved.open", "Open chat"),
            ) { choose { open(target) } }
            // Remove passes the captured target to the view model, and the gold colour matches the
            // bookmark glyph.
            SheetRow(
                icon = Icons.Rounded.BookmarkRemove,
                label = tr("chat.saved.remove", "Remove from saved"),
                color = ext.gold,
            ) { choose { viewModel.unsave(target) } }
        }
    }
}

/** Threshold-gated quick-search appears once the collection is worth filtering. */
private const val SEARCH_THRESHOLD = 6

/** One saved-message row: origin avatar · title + origin chip · time · preview · sender. */
@Composable
private fun SavedMessageRow(
    message: SavedMessage,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    // The else branch covers "support" and any unknown context, giving both the support icon,
    // label and colour.
    val (icon, chipLabel, chipColor) = when (message.context) {
        "dm" -> Triple(Icons.Rounded.Person, tr("chat.saved.ctx_dm", "Direct"), ChatTokens.tgBlue)
        "group" -> Triple(Icons.Rounded.Groups, tr("Groups", "Groups"), ChatTokens.roleAdmin)
        "class" -> Triple(Icons.Rounded.School, tr("Class Chat", "Class Chat"), ChatTokens.roleTeacher)
        else -> Triple(Icons.Rounded.SupportAgent, tr("Support", "Support"), ChatTokens.roleParent)
    }
    // Class chats get a brush chosen from the chat name by subjectBrush. Group chats reverse the
    // gradient, and all other contexts use the primary-to-secondary gradient.
    val avatarBrush = when (message.context) {
        "group" -> secondaryToPrimaryBrush()
        "class" -> ChatTokens.subjectBrush(message.chatName)
        else -> primaryToSecondaryBrush()
    }

    // InboxCard provides the card surface, tint and click / long-press;
    // this row only fills the body.
    val preview = remember(message.messageType, message.text) {
        // An empty string is passed as the last argument, and a blank result is replaced with a
        // generic label further down. The preview is recomputed only when the type or text
        // changes.
        chatPreviewText(message.messageType, message.text, "")
    }
    // The card is tinted with the context colour at 12% alpha, so each origin gets a faint
    // matching accent.
    InboxCard(onClick = onClick, onLongClick = onLongClick, accentOverride = chipColor.copy(alpha = 0.12f)) {
        // DM rows show no context glyph on the avatar.
        ChatAvatar(
            null,
            message.chatName,
            46.dp,
            avatarBrush,
            fallbackIcon = if (message.context == "dm") null else icon,
        )
        // A fixed gap separates the avatar from the text column.
        Spacer(Modifier.width(12.dp))
        // Weight 1 lets the text column shrink so the trailing bookmark always fits.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The inner row takes the width left over after the time. Inside it, the weighted
                // title is ellipsized before the capsule is pushed out.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.weight(1f),
                ) {
                    // A missing chat title falls back to the origin label.
                    Text(
                        text = message.chatName?.takeIf { it.isNotBlank() } ?: chipLabel,
                        color = ext.inkStrong,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                    Spacer(Modifier.width(6.dp))
                    // Context breadcrumb — "where did I save this from?"
                    MiniCapsule(text = chipLabel.uppercase(), color = chipColor)
                }
                Spacer(Modifier.width(8.dp))
                // The time shown is savedAt, the moment of saving, formatted by inboxTime.
                Text(text = inboxTime(message.savedAt), color = ext.inkHint, fontSize = 11.sp, maxLines = 1)
            }
            Spacer(Modifier.height(3.dp))
            // A blank preview, such as one built from empty text, shows the generic "Message"
            // label. Long text is cut off at two lines.
            Text(
                text = preview.ifBlank { tr("chat.saved.no_text", "Message") },
                color = ext.inkMid,
                fontSize = 14.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The sender line and its spacer appear only for a non-blank sender name.
            if (!message.senderName.isNullOrBlank()) {
                Spacer(Modifier.height(2.dp))
                // The sender name takes the context colour, linking it visually to the origin
                // capsule.
                Text(text = message.senderName, color = chipColor, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,)
            }
        }
        // This gap keeps the preview text from running into the trailing bookmark icon.
        Spacer(Modifier.width(8.dp))
        // Saved-rows carry the collection's bookmark glyph in the shared gold.
        Icon(Icons.Rounded.Bookmark, contentDescription = null, tint = ext.gold, modifier = Modifier.size(16.dp))
    }
}

/** One labelled, tappable row of the per-message action sheet. */
@Composable
private fun SheetRow(
    icon: ImageVector,
    label: String,
    color: Color? = null,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    // The clip comes before clickable so the ripple follows the rounded corners. The padding comes
    // after it so the whole padded area responds to taps.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 13.dp),
    ) {
        // A null colour falls back to inkMid for the icon and inkStrong for the label, so only
        // rows given a colour, such as remove, are tinted.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = color ?: ext.inkMid,
            modifier = Modifier.size(22.dp),
        )
        Spacer(Modifier.width(16.dp))
        Text(
            text = label,
            color = color ?: ext.inkStrong,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
