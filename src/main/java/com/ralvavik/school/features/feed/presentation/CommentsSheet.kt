/*
 * Shows one post's comments in a modal sheet and sends every user action (like, reply, retry,
 * delete, mention pick, draft edits, send) to CommentsViewModel, then redraws from the state it
 * publishes. The flat comment list from state is reordered into display rows, and those rows drive
 * both the LazyColumn and the scroll-to-comment effect. A scroll request in state is looked up in
 * those rows, run once, and then cleared through consumeScroll. Paging works through a trailing
 * list item that asks for the next page while the state says the end is not reached.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.feed.domain.model.FeedComment
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.theme.extended

/**
 * Comments of one post in a bottom sheet: the thread (replies under their comment), likes,
 * reply, delete, retry of a failed send, @mention suggestions and the composer.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsSheet(postId: Int, onDismiss: () -> Unit, vm: CommentsViewModel = hiltViewModel()) {
    // Keyed on postId, so start runs on first composition and again only when the sheet is shown
    // for a different post.
    LaunchedEffect(postId) { vm.start(postId) }
    val state by vm.state.collectAsState()
    val mentions by vm.mentions.collectAsState()
    // The same list state is passed to the LazyColumn and used by the scroll effect below, so the
    // index found in rows scrolls that list.
    val listState = rememberLazyListState()
    val ext = MaterialTheme.extended
    // Replies follow their top-level comment (flat threading).
    val rows = state.comments.filter { !it.isReply } .flatMap { c -> listOf(c) + state.comments.filter { it.parentCommentId == c.id } } +
        state.comments.filter { r -> r.isReply && state.comments.none { it.id == r.parentCommentId } }

    // rows puts each top-level comment first, then the replies whose parentCommentId matches it,
    // and adds replies whose parent is not loaded at the end. For example, comments A(id 1), R(id
    // 2, parent 1) and X(id 3, parent 9) become rows A, R, X. The scroll target is looked up in
    // rows, not in state.comments, because rows is the order the list shows. consumeScroll runs
    // even when the id is not found, so a missing target is dropped rather than retried.
    LaunchedEffect(state.scrollToId) {
        val id = state.scrollToId ?: return@LaunchedEffect
        val i = rows.indexOfFirst { it.id == id }
        if (i >= 0) listState.animateScrollToItem(i)
        vm.consumeScroll()
    }

    // skipPartiallyExpanded opens the sheet straight to full height; swiping it away or tapping
    // outside calls onDismiss.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        // imePadding lifts the composer above the keyboard, and the 0.9 height leaves a strip of
        // the screen above the sheet.
        Column(Modifier.fillMaxWidth().fillMaxHeight(0.9f).navigationBarsPadding().imePadding()) {
            Text(
                tr("social.comments.title", "Comments"),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(8.dp),
            )
            // weight(1f) gives the list whatever height the title and composer leave, which keeps
            // the composer pinned at the bottom.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                when {
                    // The branches are ordered so that the spinner and the full-screen error
                    // appear only when there is nothing to show; once comments exist, the list
                    // stays and any error moves to the inline line below.
                    state.loading && state.comments.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                    state.error != null && state.comments.isEmpty() ->
                        ErrorState(state.error.orEmpty(), Modifier.fillMaxSize()) { vm.refresh() }
                    state.comments.isEmpty() -> Text(
                        tr("social.comments.empty_title", "No comments yet"),
                        color = ext.inkSub,
                        modifier = Modifier.align(Alignment.Center),
                    )
                    else -> LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                        // Row ids are used as LazyColumn keys, and these must be unique within
                        // rows.
                        items(rows, key = { it.id }) { c ->
                            CommentRow(
                                c = c,
                                pending = state.isPending(c.id),
                                failed = state.isFailed(c.id),
                                canDelete = state.canDelete(c),
                                onLike = { vm.toggleLike(c) },
                                onReply = { vm.startReply(c) },
                                onRetry = { vm.retrySend(c) },
                                onDelete = { vm.deleteComment(c) },
                            )
                        }
                        // The sentinel item only composes when the user scrolls to the end. It is
                        // keyed on rows.size, so if it is still visible after a page arrives, it
                        // asks for another page.
                        if (!state.endReached) item { LaunchedEffect(rows.size) { vm.loadMore() } }
                    }
                }
            }
            // With comments already on screen, an error appears as a single red line above the
            // composer instead of replacing the list.
            if (state.error != null && state.comments.isNotEmpty()) {
                Text(state.error.orEmpty(), color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp))
            }
            MentionSuggestions(
                state = mentions,
                resolveUrl = ::resolveImageUrl,
                onPick = vm::pickMention,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            )
            // The banner shows while a reply target is set; the close button clears it through
            // cancelReply.
            state.replyingTo?.let { r ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        tr("social.comments.replying_to", "Replying to %s", r.userName.orEmpty()),
                        color = ext.inkSub,
                        modifier = Modifier.weight(1f),
                    )
                    IconButton(onClick = vm::cancelReply) { Icon(Icons.Rounded.Close, null) }
                }
            }
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The field shows draftField, while the send button checks draft; updateDraft is
                // the only path from typing back into state.
                OutlinedTextField(
                    value = state.draftField,
                    onValueChange = vm::updateDraft,
                    modifier = Modifier.weight(1f),
                    placeholder = { Text(tr("social.comments.placeholder", "Add a comment…")) },
                    maxLines = 4,
                )
                // Send stays disabled while draft is empty or only whitespace.
                IconButton(onClick = vm::send, enabled = state.draft.isNotBlank()) {
                    Icon(Icons.AutoMirrored.Rounded.Send, tr("social.comments.send", "Send"))
                }
            }
        }
    }
}

/**
 * Draws one comment. A reply is indented by 48dp instead of 16dp, and a pending comment's text is
 * drawn in the muted ink. When failed is true, Retry takes the place of Reply. Reply and the like
 * toggle act only on comments with a positive id. Delete shows whenever canDelete allows it.
 */
@Composable
private fun CommentRow(
    c: FeedComment,
    pending: Boolean,
    failed: Boolean,
    canDelete: Boolean,
    onLike: () -> Unit,
    onReply: () -> Unit,
    onRetry: () -> Unit,
    onDelete: () -> Unit,
) {
    val ext = MaterialTheme.extended
    Row(
        Modifier.fillMaxWidth().padding(start = if (c.isReply) 48.dp else 16.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(c.userName.orEmpty(), fontWeight = FontWeight.SemiBold)
                // A comment without createdAt shows no time.
                c.createdAt?.let { Text(relativeTimeC(it), color = ext.inkHint) }
            }
            Text(c.commentText, color = if (pending) ext.inkSub else ext.inkStrong)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Failed takes precedence: a failed comment offers Retry and never Reply.
                if (failed) {
                    TextButton(onClick = onRetry) { Text(tr("social.comments.retry", "Retry"), color = MaterialTheme.colorScheme.error) }
                } else if (c.id > 0) {
                    TextButton(onClick = onReply) { Text(tr("social.comments.reply", "Reply"), color = ext.inkSub) }
                }
                if (canDelete) {
                    TextButton(onClick = onDelete) { Text(tr("social.comments.delete", "Delete"), color = ext.inkSub) }
                }
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The heart is filled and red once the user has liked the comment; the click stays off
            // until the comment has a positive id.
            Icon(
                if (c.hasLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                null,
                tint = if (c.hasLiked) FeedTokens.likeRed else ext.inkSub,
                modifier = Modifier.size(20.dp).clickable(enabled = c.id > 0, onClick = onLike),
            )
            // A count of zero is hidden, so an unliked comment shows only the icon.
            if (c.likeCount > 0) Text(c.likeCount.toString(), color = ext.inkSub, style = MaterialTheme.typography.labelSmall)
        }
    }
}
