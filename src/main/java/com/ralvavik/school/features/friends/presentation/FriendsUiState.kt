package com.ralvavik.school.features.friends.presentation

import com.ralvavik.school.features.friends.domain.model.BlockedUser
import com.ralvavik.school.features.friends.domain.model.Friend
import com.ralvavik.school.features.friends.domain.model.FriendRequest
import com.ralvavik.school.features.friends.domain.model.FriendshipCounts
import com.ralvavik.school.features.friends.domain.model.PotentialFriend

// ── 🔧 UI state ──────────────────────────────────────────────────────────
// One immutable state object for the whole screen. Each tab's list has its
// own load flag, and the Friends and Find tabs keep their own search query.

data class FriendsUiState(
    val activeTab: FriendsTab = FriendsTab.FRIENDS,
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    // Friendship counts.
    val counts: FriendshipCounts = FriendshipCounts(),
    // Friends tab.
    val friendsLoading: Boolean = false,
    val friendsSearch: String = "",
    val friends: List<Friend> = emptyList(),
    // Pending tab.
    val pendingLoading: Boolean = false,
    val pending: List<FriendRequest> = emptyList(),
    // Find tab.
    val findQuery: String = "",
    val findLoading: Boolean = false,
    val findResults: List<PotentialFriend> = emptyList(),
    // Blocked tab.
    val blockedLoading: Boolean = false,
    val blocked: List<BlockedUser> = emptyList(),
    // Last error message, and the ids of users whose rows are busy.
    val error: String? = null,
    val busyUserIds: Set<Int> = emptySet(),
)
