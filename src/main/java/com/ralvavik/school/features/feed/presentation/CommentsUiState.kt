package com.ralvavik.school.features.feed.presentation

import androidx.compose.ui.text.input.TextFieldValue
import com.ralvavik.school.features.feed.domain.model.FeedComment

/**
 * State of one post's comment thread. Busy, pending, failed and deleting flags live in id sets
 * instead of on FeedComment, so changing one leaves the comments list untouched.
 */
data class CommentsUiState(
    val postId: Int = 0,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val endReached: Boolean = false,
    val sending: Boolean = false,
    val error: String? = null,
    val comments: List<FeedComment> = emptyList(),
    val draftField: TextFieldValue = TextFieldValue(),
    /** Display names of mentions in the draft, keyed by id. */
    val mentioned: Map<Int, String> = emptyMap(),
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val myName: String = "",
    val myPhoto: String? = null,
    /** May delete any comment. */
    val isAdmin: Boolean = false,
    val replyingTo: FeedComment? = null,
    /** Ids with an in-flight like toggle. */
    val likeBusyIds: Set<Int> = emptySet(),
    /** Comments still awaiting the server. */
    val pendingIds: Set<Int> = emptySet(),
    /** Comments whose send failed. */
    val failedIds: Set<Int> = emptySet(),
    /** Ids with an in-flight delete. */
    val deletingIds: Set<Int> = emptySet(),
    val scrollToId: Int? = null,
) {
    /**
     * Plain text only; cursor and selection stay in draftField.
     */
    val draft: String get() = draftField.text

    fun isPending(id: Int) = id in pendingIds
    fun isFailed(id: Int) = id in failedIds

    /** Deletable: unconfirmed (negative id) comments, own comments, or any comment for admins. */
    fun canDelete(c: FeedComment): Boolean =
        c.id < 0 || c.userId == myUserId || isAdmin
}
