/*
 * Picks what the group inbox shows from the UI state: skeleton rows, an error with retry, an
 * empty-state message, or a lazy list of swipeable group rows. The full group list in the state
 * settles the first three cases. The caller's sorted list then decides between a filter-specific
 * empty message and the list itself. Each row can only be swiped right to left, which calls the
 * view model's archive toggle; the revealed background reads Archive or Unarchive depending on
 * whether the group id is in archivedSet, and a tap passes the group id and name to onGroupTap.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Unarchive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem
import com.ralvavik.school.localization.tr

/**
 * Body rendered inside the pull-to-refresh box.
 * Handles loading / error / empty / list display states.
 */
@Composable
internal fun BoxScope.GroupInboxBody(
    state: State<GroupInboxUiState>,
    filter: InboxFilter,
    onGroupTap: (groupId: Int, name: String) -> Unit,
    vm: GroupInboxViewModel,
    archivedSet: Set<String>,
    sorted: List<GroupChatItem>,
    muteTarget: MutableState<GroupChatItem?>,
) {
    // Branch order matters: the loading and error screens appear only while no groups are held, so
    // a refresh or a failed refresh with cached groups keeps showing the list, and the filter
    // message is reached only once groups exist.
    when {
        state.value.loading && state.value.groups.isEmpty() -> {
            // Each non-list state is put in a full-size vertically scrollable Column, so even
            // static content sits in a scroll container inside the refresh box; the small spacer
            // lines the skeleton up with the list's top padding area.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { Spacer(Modifier.height(6.dp)); ChatSkeletonRows() }
        }
        // The error is read again from state.value rather than smart-cast, so the elvis below only
        // satisfies the non-null String parameter; retry goes straight to the view model's
        // refresh.
        state.value.error != null && state.value.groups.isEmpty() -> {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { ErrorState(message = state.value.error ?: "", onRetry = vm::refresh) }
        }
        // Reached when loading has finished with no error and the user has no groups at all, so
        // the message points at creating a group rather than at the filter.
        state.value.groups.isEmpty() -> {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { ChatEmptyState(icon = Icons.Rounded.Groups, title = tr("chat.empty.no_conversations", "No conversations"), subtitle = tr("chat.groups.empty_subtitle", "Tap the + button to create a group with your friends.")) }
        }
        // Groups exist but the caller's sorted list is empty, meaning the current filter matched
        // nothing.
        sorted.isEmpty() -> {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Only ARCHIVED gets the archive message; every other filter value falls through
                // to the unread message, whatever that filter is.
                if (filter == InboxFilter.ARCHIVED) {
                    ChatEmptyState(
                        icon = Icons.Rounded.Archive,
                        title = tr("chat.filter.empty_archived", "No archived chats"),
                        subtitle = tr("chat.filter.empty_archived_subtitle", "Swipe a chat left to archive it."),
                    )
                } else {
                    ChatEmptyState(
                        icon = Icons.Rounded.DoneAll,
                        title = tr("chat.filter.empty_unread", "No unread chats"),
                        subtitle = tr("chat.filter.empty_unread_subtitle", "You're all caught up."),
                    )
                }
            }
        }
        else -> {
            // The bottom content padding of 96dp leaves empty space after the last row, and
            // spacedBy puts 10dp between rows.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Keying by chatGroupId keeps each row's remembered swipe state attached to its
                // group when the sorted list reorders or drops items, instead of to a list
                // position.
                items(items = sorted, key = { it.chatGroupId }) { group ->
                    val swipeState = rememberSwipeToDismissBoxState(
                        confirmValueChange = { value ->
                            when (value) {
                                // Only a completed right-to-left swipe is confirmed; it toggles
                                // archiving for this group and returns true so the box accepts the
                                // new value, while Settled and StartToEnd return false and are
                                // refused.
                                SwipeToDismissBoxValue.EndToStart -> {
                                    // The view model decides the direction, so the same swipe
                                    // archives an active group and unarchives an archived one.
                                    vm.toggleArchive(group.chatGroupId)
                                    true
                                }
                                else -> false
                            }
                        },
                        positionalThreshold = { distance -> distance * 0.3f },
                    )

                    // The positional threshold just above means a drag must pass 30% of the row
                    // width to count, for example 300 px on a row 1000 px wide.
                    val groupId = group.chatGroupId
                    // archivedSet holds ids as strings, so the Int id is converted before lookup;
                    // group 42 is checked as "42".
                    val isArchived = archivedSet.contains(groupId.toString())
                    // Archived rows use one blue behind the Unarchive label and other rows a
                    // different blue behind Archive.
                    val swipeBgColor = when {
                        isArchived -> Color(0xFF2D6CDF)
                        else -> Color(0xFF4557A8)
                    }

                    // Dismissing from start to end is disabled, matching the confirm callback, so
                    // only the right-to-left swipe ever reveals the background.
                    SwipeToDismissBox(
                        state = swipeState,
                        enableDismissFromStartToEnd = false,
                        backgroundContent = {
                            val isSwiping = swipeState.targetValue != SwipeToDismissBoxValue.Settled
                            val bg = if (isSwiping) swipeBgColor else MaterialTheme.colorScheme.background
                            AnimatedContent(
                                targetState = swipeState.targetValue,
                                label = "swipe-bg",
                                contentAlignment = Alignment.CenterEnd,
                                transitionSpec = {
                                    val enter =
                                        slideInHorizontally(tween(durationMillis = 200, easing = FastOutSlowInEasing)) { it / 2 } +
                                        expandHorizontally(tween(durationMillis = 200, easing = FastOutSlowInEasing), expandFrom = Alignment.End) +
                                        fadeIn(tween(durationMillis = 150))
                                    val exit =
                                        slideOutHorizontally(tween(durationMillis = 120)) { it / 2 } +
                                        shrinkHorizontally(tween(durationMillis = 120), shrinkTowards = Alignment.End) +
                                        fadeOut(tween(durationMillis = 120))
                                    enter togetherWith exit
                                },
                            ) { target ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(bg)
                                        .padding(horizontal = 20.dp),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The label is drawn only while the target is EndToStart; at
                                    // Settled the Row shows the theme background with nothing in
                                    // it, so no colour or text shows behind a row at rest. The
                                    // enter transition slides in from half the width and grows
                                    // from the end edge over 200ms, fading in over 150ms, while
                                    // the exit runs the reverse in a faster 120ms; togetherWith
                                    // plays both at once.
                                    when (target) {
                                        // targetValue changes to EndToStart once the drag passes
                                        // the threshold, so the label appears at the point where
                                        // releasing would archive or unarchive.
                                        SwipeToDismissBoxValue.EndToStart -> {
                                            when {
                                                // The label reflects the current archive state,
                                                // since the swipe toggles it.
                                                isArchived -> {
                                                    Row(
                                                        verticalAlignment = Alignment.CenterVertically,
                                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                                    ) {
                                                        // Text and icon sit in an inner Row spaced 6dp
                                                        // apart, pushed to the right edge by the outer Row's
                                                        // End arrangement, where the swipe uncovers space.
                                                        Text(
                                                            tr("chat.unarchive", "Unarchive"),
                                                            color = Color.White,
                                                            fontSize = 14.sp,
                                                            fontWeight = FontWeight.SemiBold,
                                                        )
                                                        // The icon repeats the label text as its content
                                                        // description so screen readers announce the action.
                                                        Icon(
                                                            Icons.Rounded.Unarchive,
                                                            contentDescription = tr("chat.unarchive", "Unarchive"),
                                                            tint = Color.White,
                                                            modifier = Modifier.size(24.dp),
                                                        )
                                                    }
                                                }
                                                else -> {
                                                    // Same layout as the Unarchive branch, used for
                                                    // groups not in archivedSet.
                                                    Row(
                                                        verticalAlignment = Alignment.CenterVertically,
                                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                                    ) {
                                                        // Label text comes from the localization lookup with
                                                        // an English fallback.
                                                        Text(
                                                            tr("chat.archive", "Archive"),
                                                            color = Color.White,
                                                            fontSize = 14.sp,
                                                            fontWeight = FontWeight.SemiBold,
                                                        )
                                                        // White tint matches the text on either blue
                                                        // background.
                                                        Icon(
                                                            Icons.Rounded.Archive,
                                                            contentDescription = tr("chat.archive", "Archive"),
                                                            tint = Color.White,
                                                            modifier = Modifier.size(24.dp),
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        },
                        content = {
                            GroupRow(
                                item = group,
                                muted = group.isMutedByMe,
                                onClick = { onGroupTap(group.chatGroupId, group.name) },
                            )
                        },
                    )
                }
            }
        }
    }
}
