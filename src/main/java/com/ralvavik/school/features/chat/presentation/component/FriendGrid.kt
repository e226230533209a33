/*
 * Shows the user's contacts as a searchable grid of avatars and names and reports a tapped
 * contact's user id and name to the caller. FriendsViewModel is the only place state changes: the
 * search field sends each edit to it, and the effect asks it to select the FRIENDS tab once a
 * non-zero myUserId appears. FriendsUiState then decides which body appears, checked in order:
 * skeleton rows, load error, empty state, or the grid.
 */
package com.ralvavik.school.features.chat.presentation.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChatBubble
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.friends.presentation.FriendsTab
import com.ralvavik.school.features.friends.presentation.FriendsUiState
import com.ralvavik.school.features.friends.presentation.FriendsViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The MESSAGES pill of the chat hub: the user's contacts as a grid of avatars. A tap opens the
 * direct conversation with that person.
 */
@Composable
fun FriendGrid(
    model: FriendsViewModel,
    state: FriendsUiState,
    onFriendClick: (Int, String) -> Unit,
) {
    // The loaders skip until the session user is known, so the list loads once myUserId is set.
    LaunchedEffect(state.myUserId) { if (state.myUserId != 0) model.selectTab(FriendsTab.FRIENDS) }
    // The column fills the available space so the grid or empty state below it gets all the height
    // left under the search field.
    Column(Modifier.fillMaxSize()) {
        // The field displays state.friendsSearch and sends every edit to setFriendsSearch, so the
        // text shown changes only when the model publishes a new state.
        ChatSearchField(
            query = state.friendsSearch,
            onQueryChange = model::setFriendsSearch,
            placeholder = tr("chat.friends.search", "Search contacts"),
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        Spacer(Modifier.height(10.dp))
        // Branches are tried top to bottom and the first match wins. Loading or an error replace
        // the view only while the list is empty: with friendsLoading true and 5 contacts already
        // held, the else branch still shows those 5.
        when {
            state.friendsLoading && state.friends.isEmpty() -> ChatSkeletonRows()
            // state.error is shown as the subtitle only when there is nothing to list; with
            // contacts present the error is not shown here.
            state.error != null && state.friends.isEmpty() -> ChatEmptyState(
                icon = Icons.Rounded.ChatBubble,
                title = tr("chat.friends.load_failed", "Couldn't load contacts"),
                subtitle = state.error,
            )
            // Reached only when nothing is loading and there is no error, yet the list is empty.
            state.friends.isEmpty() -> ChatEmptyState(
                icon = Icons.Rounded.ChatBubble,
                title = tr("chat.friends.empty_title", "No contacts yet"),
                subtitle = tr("chat.friends.empty_subtitle", "People you chat with will appear here."),
            )
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(88.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Adaptive(88.dp) fits as many columns of at least 88dp as the width allows: 360dp
                // minus 32dp of side padding leaves 328dp, which gives 3 columns of about 109dp.
                // Keys must be unique within a lazy grid, so each friendshipId may appear only
                // once in state.friends.
                items(state.friends, key = { it.friendshipId }) { f ->
                    Column(
                        Modifier.fillMaxWidth().clickable { onFriendClick(f.friendUserId, f.friendName) },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The avatar gets no photo, only the initial and a brush that
                        // ChatTokens.roleBrush picks from the contact's role.
                        ChatAvatar(null, f.initial, 56.dp, ChatTokens.roleBrush(f.friendRole))
                        Spacer(Modifier.height(6.dp))
                        // Up to two centred lines let longer names wrap under the 56dp avatar
                        // before they are ellipsized.
                        Text(
                            f.friendName, color = extended.inkStrong, fontSize = 12.sp,
                            maxLines = 2, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}
