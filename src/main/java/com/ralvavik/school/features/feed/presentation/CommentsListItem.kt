/*
 * Supplies the item content for a lazy comments list: the class is itself a composable function of
 * a LazyItemScope and an index. It looks up the row at that index in items. A comment row gets its
 * like, pending, failed and delete flags from the shared CommentsUiState, and each generic handler
 * is bound to that row before CommentRow is drawn. A "more replies" row gets the toggle handler
 * bound to it and is drawn by MoreRepliesRow.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Renders one entry of the comments list: either a comment row or a "more replies" row.
private class CommentsListItem(
    private val items: List<CommentRowItem>,
    private val state: CommentsUiState,
    private val knownMentions: Map<String, String>,
    private val onMention: (String, String) -> Unit,
    private val onHashtag: (String) -> Unit,
    private val onLike: (CommentRowItem) -> Unit,
    private val onReply: (CommentRowItem) -> Unit,
    private val onRetry: (CommentRowItem) -> Unit,
    private val onCopy: (CommentRowItem) -> Unit,
    private val onDelete: (CommentRowItem) -> Unit,
    private val onReport: (CommentRowItem) -> Unit,
    private val onToggleReplies: (CommentRowItem) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, since List indexing throws on an out-of-range value;
        // the row kind then decides which composable is drawn.
        when (val ci = items[index]) {
            is CommentRowItem.Item -> {
                val c = ci.c
                val isReply = ci.isReply
                // True only while this comment's id is in state.likeBusyIds, so two comments with
                // the same id would share this flag.
                val isLiking = c.id in state.likeBusyIds

                // Per-row callbacks are remembered so they only change with their handler or row.
                val onLikeItem = remember(onLike, ci) { CommentsListLikeAction(onLike, ci) }
                val onReplyItem = remember(onReply, ci) { CommentsListReplyAction(onReply, ci) }
                val onRetryItem = remember(onRetry, ci) { CommentsListRetryAction(onRetry, ci) }
                val onCopyItem = remember(onCopy, ci) { CommentsListCopyAction(onCopy, ci) }
                val onDeleteItem = remember(onDelete, ci) { CommentsListDeleteAction(onDelete, ci) }
                val onReportItem = remember(onReport, ci) { CommentsListReportAction(onReport, ci) }

                // Mention and hashtag handlers are passed through unbound because they take their
                // own arguments rather than the row. The pending, failed and delete checks are
                // asked of state on every recomposition.
                CommentRow(
                    c = c,
                    isReply = isReply,
                    isLiking = isLiking,
                    isPending = state.isPending(c.id),
                    isFailed = state.isFailed(c.id),
                    canDelete = state.canDelete(c),
                    knownMentions = knownMentions,
                    onMention = onMention,
                    onHashtag = onHashtag,
                    onLike = onLikeItem,
                    onReply = onReplyItem,
                    onRetry = onRetryItem,
                    onCopy = onCopyItem,
                    onDelete = onDeleteItem,
                    onReport = onReportItem,
                )
            }
            is CommentRowItem.MoreReplies -> {
                // Keyed on the handler and this MoreReplies entry, so a new entry yields a new
                // bound toggle action.
                val onToggleItem = remember(onToggleReplies, ci) { CommentsListToggleRepliesAction(onToggleReplies, ci) }
                MoreRepliesRow(ci, onToggleItem)
            }
        }
    }
}
