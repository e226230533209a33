/*
 * Shows a directory screen: a header row with a back button and a pill for every FriendsTab, then
 * the content of the active tab. All data comes from the passed-in FriendsUiState, and every user
 * action is forwarded to FriendsViewModel, so tab changes and friend operations show up only when
 * a new state is passed back. The FIND tab hands its content to FindPane and stops early. The
 * other three tabs turn their lists into one shared row shape and show a skeleton, an empty state
 * or a keyed list. Action pills for a user are disabled while that user's id is in busyUserIds.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Contacts
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ChatActionPill
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.PillStyle
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.friends.presentation.FriendsTab
import com.ralvavik.school.features.friends.presentation.FriendsUiState
import com.ralvavik.school.features.friends.presentation.FriendsViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The DIRECTORY pill (super admins): friends, pending requests, people search and blocked users,
 * one [FriendsTab] at a time.
 */
@Composable
fun FriendsScreen(
    model: FriendsViewModel,
    state: FriendsUiState,
    onFriendClick: (Int, String) -> Unit,
    onBack: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            RoundIconButton(Icons.AutoMirrored.Rounded.ArrowBack, onBack)
            Spacer(Modifier.width(8.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every enum entry gets a pill, and the when below has no else branch, so it
                // covers all four tabs.
                items(FriendsTab.entries) { t ->
                    val count = when (t) {
                        FriendsTab.FRIENDS -> state.counts.friends
                        FriendsTab.PENDING -> state.counts.pendingForMe
                        FriendsTab.BLOCKED -> state.counts.blocked
                        // The search tab has no count, so its pill never carries a number.
                        FriendsTab.FIND -> 0
                    }
                    // The label comes from the enum name, not from tr. For example, FRIENDS with a
                    // count of 3 reads "Friends 3", and PENDING with 0 reads just "Pending".
                    ChatActionPill(
                        label = t.name.lowercase().replaceFirstChar { it.uppercase() } + if (count > 0) " $count" else "",
                        color = MaterialTheme.colorScheme.primary,
                        style = if (t == state.activeTab) PillStyle.FILLED else PillStyle.OUTLINE,
                        onClick = { model.selectTab(t) },
                    )
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        if (state.activeTab == FriendsTab.FIND) {
            // The second argument of the click callback is ignored. The trailing lambda draws the
            // action pills for one search result f.
            FindPane(state, model::setFindQuery, { f, _ -> onFriendClick(f.userId, f.fullName) }) { f ->
                // People not yet linked either way can be asked; anyone can be blocked.
                val style = if (f.userId in state.busyUserIds) PillStyle.DISABLED else PillStyle.OUTLINE
                if (!f.isFriend && !f.pendingFromMe && !f.pendingForMe) {
                    // The spacer is added only with the Add pill, so Block has no leading gap when
                    // it stands alone.
                    ChatActionPill(tr("chat.friends.add", "Add friend"), MaterialTheme.colorScheme.primary, style, { model.sendRequestTo(f.userId) })
                    Spacer(Modifier.width(6.dp))
                }
                ChatActionPill(tr("chat.friends.block", "Block"), extended.inkSub, style, { model.blockUser(f.userId) })
            }
            // Ends the Column here, so the list branch below is never drawn under the search pane.
            return@Column
        }
        // The three loading flags are combined regardless of the tab, so a load of any list can
        // show the skeleton on a tab whose own rows are still empty.
        val loading = state.friendsLoading || state.pendingLoading || state.blockedLoading
        // One row model for the three lists: user id, name, role and the row's actions.
        val rows: List<Triple<Int, String, String?>> = when (state.activeTab) {
            FriendsTab.FRIENDS -> state.friends.map { Triple(it.friendUserId, it.friendName, it.friendRole) }
            FriendsTab.PENDING -> state.pending.map { Triple(it.requesterUserId, it.requesterName, it.requesterRole) }
            else -> state.blocked.map { Triple(it.blockedUserId, it.blockedName, it.blockedRole) }
        }
        when {
            // A skeleton appears only when nothing is loaded yet. A refresh with rows already
            // present keeps the list on screen.
            loading && rows.isEmpty() -> ChatSkeletonRows()
            // state.error goes to the empty state, which is the only place an error can show on
            // these tabs.
            rows.isEmpty() -> ChatEmptyState(Icons.Rounded.Contacts, tr("chat.directory.empty", "Nobody here yet"), state.error)
            else -> LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Rows are keyed by user id. LazyColumn needs keys to be unique, so one user id
                // must not appear twice in the same list.
                items(rows, key = { it.first }) { (userId, name, role) ->
                    val busy = userId in state.busyUserIds
                    // A tap opens a chat only on the FRIENDS tab. On the other tabs the card
                    // ignores taps and only its pills act.
                    InboxCard(onClick = { if (state.activeTab == FriendsTab.FRIENDS) onFriendClick(userId, name) }) {
                        // The avatar's brush comes from the user's role, which can be null.
                        ChatAvatar(null, name, 46.dp, ChatTokens.roleBrush(role))
                        Spacer(Modifier.width(12.dp))
                        Text(name, Modifier.weight(1f), color = extended.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                        val style = if (busy) PillStyle.DISABLED else PillStyle.OUTLINE
                        when (state.activeTab) {
                            FriendsTab.FRIENDS -> {
                                ChatActionPill(tr("chat.friends.unfriend", "Unfriend"), ChatTokens.roleColor(role), style, { model.unfriend(userId) })
                                Spacer(Modifier.width(6.dp))
                                ChatActionPill(tr("chat.friends.block", "Block"), extended.inkSub, style, { model.blockUser(userId) })
                            }
                            FriendsTab.PENDING -> {
                                // The match is looked up again to get the friendshipId. It exists
                                // because these rows were built from state.pending in the same
                                // pass. first throws if there is no match, and with duplicates it
                                // uses the earliest one.
                                val req = state.pending.first { it.requesterUserId == userId }
                                // Accept is filled rather than outlined, and it falls back to
                                // disabled like the other pills while the user is busy.
                                ChatActionPill(tr("chat.friends.accept", "Accept"), MaterialTheme.colorScheme.primary, if (busy) PillStyle.DISABLED else PillStyle.FILLED, { model.acceptRequest(req.friendshipId, userId) })
                                Spacer(Modifier.width(6.dp))
                                ChatActionPill(tr("chat.friends.decline", "Decline"), extended.inkSub, style, { model.declineRequest(req.friendshipId, userId) })
                            }
                            else -> ChatActionPill(tr("chat.friends.unblock", "Unblock"), extended.inkSub, style, { model.unblockUser(userId) })
                        }
                    }
                }
            }
        }
    }
}
