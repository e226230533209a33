/*
 * Renders the comments sheet body as a composable lambda over ColumnScope, reading everything from
 * the state holders and callbacks passed to the constructor. The current CommentsUiState picks one
 * of four panes for the middle area. Actions from the list, the mention picker and the composer
 * are forwarded to the view model, the clipboard, haptics or the toast. The set of expanded reply
 * threads is the only state this class writes itself, and the toast is layered over the whole
 * column.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChatBubbleOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState

/**
 * Content of the comments bottom sheet: header, the comment list (or its loading,
 * error and empty states), mention suggestions, the composer and a toast overlay.
 */
internal class CommentsSheetContent(private val toast: ChatToastState, private val liveCount: Int, private val onDismiss: () -> Unit, private val viewModel: CommentsViewModel, private val focusRequester: FocusRequester, private val uiState: State<CommentsUiState>, private val haptics: ChatHaptics, private val rows: List<CommentRowItem>, private val listState: LazyListState, private val knownMentions: LinkedHashMap<String, Int>, private val onMention: (String, Int) -> Unit, private val hashtagText: String, private val expanded: MutableState<Set<Int>>, private val clipboard: ClipboardManager, private val copiedText: String, private val deletedText: String, private val reportThanksText: String, private val mentionState: State<MentionPopupState>) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(sheetScope: ColumnScope) {
        // The sheet takes at most 90% of the available height, and imePadding shrinks it while the
        // keyboard is open so the composer stays above the keyboard.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.9f)
                .navigationBarsPadding()
                .imePadding()
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                SheetHeader(liveCount = liveCount, onClose = onDismiss)

                // weight(1f) gives this area only the height left after the header, the
                // suggestions and the composer, so those keep their natural size while the list
                // fills the rest.
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // Branch order matters. With loading true and no comments, the skeleton shows
                    // even if an error is set. An error shows only when nothing is loading and no
                    // comments exist. Any loaded comments win over both flags, so a failed refresh
                    // with comments already present still shows the list. Empty, idle and
                    // error-free falls through to the empty state.
                    when {
                        uiState.value.loading && uiState.value.comments.isEmpty() ->
                            CommentsSkeleton()
                        // error is read again through State, so the earlier null check cannot
                        // smart-cast it, and orEmpty gives ErrorState a non-null String.
                        uiState.value.error != null && uiState.value.comments.isEmpty() && !uiState.value.loading ->
                            ErrorState(uiState.value.error.orEmpty(), onRetry = { viewModel.refresh() })
                        // onToggleReplies assigns a new set so the MutableState notices the change
                        // and recomposes. For example, toggling id 3 in {3} gives {}, and toggling
                        // id 5 in {3} gives {3, 5}.
                        uiState.value.comments.isNotEmpty() ->
                            CommentsList(
                                rows = rows,
                                state = uiState.value,
                                listState = listState,
                                knownMentions = knownMentions,
                                onMention = onMention,
                                onHashtagClick = { toast.show(hashtagText) },
                                onReact = { c -> haptics.selection(); viewModel.toggleLike(c) },
                                onReply = { c -> viewModel.startReply(c) },
                                onRetry = { c -> viewModel.retrySend(c) },
                                onToggleReplies = { id ->
                                    expanded.value = if (id in expanded.value) expanded.value - id else expanded.value + id
                                },
                                onCopy = { c -> clipboard.setText(AnnotatedString(c.commentText)); toast.show(copiedText) },
                                onDelete = { c ->
                                    haptics.tap()
                                    viewModel.deleteComment(c)
                                    toast.show(deletedText)
                                },
                                onReport = { _ ->
                                    toast.show(reportThanksText)
                                },
                            )
                        else -> ChatEmptyState(
                            icon = Icons.Rounded.ChatBubbleOutline,
                            title = tr("social.comments.empty_title", "No comments yet"),
                            subtitle = tr("social.comments.empty_subtitle", "Start the conversation."),
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }

                // Suggestions sit between the list and the composer and are driven only by
                // mentionState. Picking a user hands it to the view model rather than editing the
                // draft here.
                MentionSuggestions(
                    state = mentionState.value,
                    resolveImageUrl = { it.resolveImageUrl() },
                    onPick = { u -> viewModel.pickMention(u) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                )

                // The send handler reads the draft at click time. A blank or whitespace-only draft
                // triggers neither the success haptic nor send().
                Composer(
                    state = uiState.value,
                    focusRequester = focusRequester,
                    onDraftChange = viewModel::draftChanged,
                    onCancelReply = viewModel::cancelReply,
                    onSend = { if (uiState.value.draft.isNotBlank()) { haptics.success(); viewModel.send() } },
                )
            }

            // This is declared after the column inside the same Box, so it draws on top of it,
            // pinned to the bottom centre above the composer.
            SheetToast(toastState = toast, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}
