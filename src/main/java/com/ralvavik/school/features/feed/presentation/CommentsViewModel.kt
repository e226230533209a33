package com.ralvavik.school.features.feed.presentation

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.feed.data.repository.FeedRepository
import com.ralvavik.school.features.feed.domain.model.FeedComment
import com.ralvavik.school.features.feed.domain.model.MentionUser
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Number of comments requested per page.
 */
const val COMMENTS_PAGE_SIZE = 30

/**
 * One post's comment thread for the signed-in user. Server comments have positive ids; optimistic
 * comments get negative ids and stay in pendingIds or failedIds until they are reconciled.
 */
class CommentsViewModel @Inject constructor(
    private val repo: FeedRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(CommentsUiState())
    val state: StateFlow<CommentsUiState> = _state.asStateFlow()

    // Negative temp IDs for optimistic comments.
    private var nextTempId = -1

    // @mention picking. The teacher's picks are tracked by NAME so the user can
    // keep editing the text freely; the actual userIds are resolved at send time
    // from whichever names still appear in the final text.
    private val mentionSearcher = MentionSearcher(viewModelScope) { term ->
        val s = _state.value
        (repo.searchMentionUsers(s.myUserId, s.mySchoolId, term) as? ApiResult.Success)?.data
            ?: emptyList()
    }
    /**
     * A failed mention search gives an empty list, so the popup shows no matches rather than an
     * error.
     */
    val mentions: StateFlow<MentionPopupState> = mentionSearcher.state

    /** Binds to a post for the signed-in user and loads its comments;
     *  does nothing if already started for that post. */
    fun start(postId: Int) {
        // Already bound to this post. If no user was found, myUserId stays 0, so calling again
        // retries.
        if (_state.value.postId == postId && _state.value.myUserId != 0) return
        viewModelScope.launch {
            val user = session.currentUser()
            if (user == null) {
                _state.value = _state.value.copy(error = "Not logged in")
                return@launch
            }
            // Replaces the whole state, so comments, drafts and flags from a previous post are
            // discarded.
            _state.value = CommentsUiState(
                postId = postId,
                myUserId = user.id,
                mySchoolId = user.schoolId,
                myName = user.fullName,
                myPhoto = user.imageUrl,
                isAdmin = user.userTypeName.contains("admin", true) ||
                    user.userTypeName.contains("manager", true),
            )
            // Runs after the new state is set, so load() reads the new postId.
            load()
        }
    }

    fun updateDraft(v: TextFieldValue) {
        _state.update { it.copy(draftField = v) }
        mentionSearcher.onTextChanged(v)
    }

    /** Swap the typed "@query" token for the canonical "@Name " text. */
    fun pickMention(user: MentionUser) {
        // With no active @token the pick is ignored.
        val token = mentions.value.token ?: return
        _state.update {
            it.copy(
                draftField = insertMention(it.draftField, token, user),
                mentioned = it.mentioned + Pair(user.userId, user.fullName.trim()),
            )
        }
        mentionSearcher.clear()
    }
    fun clearError() = _state.update { it.copy(error = null) }
    /** Consume the one-shot scroll target once the list has jumped to it. */
    fun consumeScroll() = _state.update { if (it.scrollToId != null) it.copy(scrollToId = null) else it }

    fun refresh() {
        load()
    }

    fun startReply(comment: FeedComment) {
        // Replies attach to the top-level comment (flat threading), so
        // replying to a reply lands in the same thread.
        val target = comment.parentCommentId
            ?.let { parentId -> _state.value.comments.firstOrNull { it.id == parentId } }
            ?: comment
        // Never reply to an optimistic placeholder's negative id.
        if (target.id >= 0) _state.update { it.copy(replyingTo = target) }
    }
    fun cancelReply() = _state.update { it.copy(replyingTo = null) }

    fun send() {
        val s = _state.value
        val text = s.draft.trim()
        // postId or myUserId of 0 means start() has not finished.
        if (text.isEmpty() || s.postId == 0 || s.myUserId == 0) return

        // Optimistic: append a temp comment with the live compose time.
        val now = Instant.now()
        // Read before the state update below clears replyingTo.
        val reply = s.replyingTo
        // Post-decrement hands out -1, -2, -3…, so temp ids never collide with each other or with
        // positive server ids.
        val temp = FeedComment(
            id = nextTempId--,
            postId = s.postId,
            userId = s.myUserId,
            userName = s.myName,
            userPhoto = s.myPhoto,
            commentText = text,
            createdAt = now,
            isDeleted = false,
            // Only a real (positive) id can be a parent.
            parentCommentId = reply?.id?.takeIf { it > 0 },
        )
        // Snapshot the mention ids now, keyed by temp id, because `mentioned` is cleared below and
        // a retry must send the same ids.
        pendingMentions[temp.id] = mentionedIdsIn(text, s.mentioned)
        mentionSearcher.clear()
        _state.update {
            it.copy(
                comments = it.comments + temp,
                draftField = TextFieldValue(""),
                mentioned = emptyMap(),   // consumed by send; resolved per-temp above
                replyingTo = null,
                pendingIds = it.pendingIds + temp.id,
                sending = true,
                error = null,
                scrollToId = temp.id,  // newest reply appended; list scrolls to it
            )
        }
        submit(temp)
    }

    /** Resend a comment that failed to send (its temp is still in the list,
     *  flagged via `failedIds`). Clears the failure, re-posts to the server;
     *  the success path swaps the real row in via the standard id-merge. */
    fun retrySend(comment: FeedComment) {
        // Only a negative-id row marked failed can be retried; failedIds is cleared right away, so
        // a double tap cannot send twice.
        if (comment.id >= 0 || comment.id !in _state.value.failedIds) return
        _state.update {
            it.copy(
                failedIds = it.failedIds - comment.id,
                pendingIds = it.pendingIds + comment.id,
                sending = true,
                error = null,
            )
        }
        submit(comment)
    }

    /** Push a pending temp comment to the server; reconcile on success, mark
     *  the temp failed (keeping it) on error so the user can retry. */
    private fun submit(temp: FeedComment) = viewModelScope.launch {
        val s = _state.value
        when (val r = repo.addComment(
            s.postId, s.myUserId, s.mySchoolId, temp.commentText, temp.parentCommentId,
            // Retry re-sends the mentions stored when the temp was created.
            pendingMentions[temp.id].orEmpty(),
        )) {
            is ApiResult.Success -> {
                // Mentions are kept on every other outcome, so a retry can resend them.
                pendingMentions.remove(temp.id)
                // Fetch the thread and match the new row by author, parent and
                // text, then swap temp → real.
                val fresh = (repo.getComments(s.postId, PAGE) as? ApiResult.Success)?.data
                _state.update { st ->
                    val pending = st.pendingIds - temp.id
                    // With no fresh list, only the pending flag is cleared; the temp row stays as
                    // it is.
                    if (fresh == null) st.copy(sending = pending.isNotEmpty(), pendingIds = pending)
                    else {
                        // Search newest-first and skip server rows already in the list, so two
                        // identical comments sent in a row each claim a different server row
                        // instead of both matching the same one. If every match is already in
                        // the list (a refresh merged it first), the newest match is taken.
                        val matches = { server: FeedComment ->
                            server.userId == temp.userId &&
                                (server.parentCommentId == temp.parentCommentId) &&
                                server.commentText.trim() == temp.commentText.trim()
                        }
                        val realId = (fresh.asReversed().firstOrNull { server ->
                            matches(server) && st.comments.none { it.id == server.id }
                        } ?: fresh.asReversed().firstOrNull(matches))?.id
                        // The temp row is dropped only when a server match was found; otherwise it
                        // stays in the list next to the merged page.
                        val base = if (realId == null) st.comments
                            else st.comments.filterNot { it.id == temp.id }
                        st.copy(
                            comments = mergeById(base, fresh),
                            sending = pending.isNotEmpty(),
                            pendingIds = pending,
                        )
                    }
                }
            }
            is ApiResult.Error -> _state.update { st ->
                val pending = st.pendingIds - temp.id
                st.copy(
                    error = r.message,
                    sending = pending.isNotEmpty(),
                    pendingIds = pending,
                    failedIds = st.failedIds + temp.id,   // keep row, mark retryable
                )
            }
            else -> _state.update { st ->
                val pending = st.pendingIds - temp.id
                st.copy(sending = pending.isNotEmpty(), pendingIds = pending)
            }
        }
    }

    /** Optimistic like/unlike on a comment. */
    fun toggleLike(comment: FeedComment) {
        val s = _state.value
        // Temps cannot be liked, and likeBusyIds blocks a second toggle until the first request
        // returns.
        if (comment.id < 0 || comment.id in s.likeBusyIds || s.myUserId == 0) return
        _state.value = s.copy(
            comments = s.comments.map {
                if (it.id == comment.id) {
                    // The count uses the old hasLiked: 3 while liked becomes 2, 0 while not liked
                    // becomes 1; it never drops below 0.
                    it.copy(
                        hasLiked = !it.hasLiked,
                        likeCount = (it.likeCount + if (it.hasLiked) -1 else 1).coerceAtLeast(0)
                    )
                } else it
            },
            likeBusyIds = s.likeBusyIds + comment.id,
        )
        viewModelScope.launch {
            val r = repo.toggleCommentLike(comment.id, s.myUserId, s.mySchoolId)
            if (r is ApiResult.Error) {
                _state.update { st ->
                    st.copy(
                        error = r.message,
                        comments = st.comments.map {
                            // Reverts to the values the caller passed in, not to whatever the row
                            // holds now.
                            if (it.id == comment.id) it.copy(
                                hasLiked = comment.hasLiked,
                                likeCount = comment.likeCount,
                            ) else it
                        }
                    )
                }
            }
            // Clears the busy flag whatever the outcome.
            _state.update { it.copy(likeBusyIds = it.likeBusyIds - comment.id) }
        }
    }

    /** Delete a comment (optimistic → revert on failure). */
    fun deleteComment(comment: FeedComment) {
        // Taken before the optimistic removal; the error path restores rows from it.
        val snapshot = _state.value.comments
        val stateBefore = _state.value
        if (!stateBefore.canDelete(comment) || comment.id in stateBefore.deletingIds) return

        // A failed optimistic comment was never sent — just drop it locally; one still sending
        // is left alone.
        if (comment.id < 0) {
            if (comment.id in stateBefore.pendingIds) return
            _state.update { st ->
                st.copy(
                    comments = st.comments.filterNot { it.id == comment.id },
                    pendingIds = st.pendingIds - comment.id,
                    failedIds = st.failedIds - comment.id,
                )
            }
            return
        }

        // Deleting a comment also removes its replies; drop them all locally
        // up front so the thread disappears instantly.
        val removeIds = snapshot
            .filter { it.id == comment.id || it.parentCommentId == comment.id }
            .map { it.id }.toSet()
        // Threading is flat, so direct children of the comment are the whole thread.
        val optimistic = snapshot.filterNot { it.id in removeIds }
        // If the thread being replied to is gone, close the reply composer.
        val closeReply = stateBefore.replyingTo?.let { it.id in removeIds } ?: false
        _state.value = stateBefore.copy(
            comments = optimistic,
            deletingIds = stateBefore.deletingIds + comment.id,
            replyingTo = if (closeReply) null else stateBefore.replyingTo,
        )
        viewModelScope.launch {
            when (val r = repo.deleteComment(comment.id, stateBefore.myUserId)) {
                is ApiResult.Success -> _state.update { st ->
                    st.copy(deletingIds = st.deletingIds - comment.id)
                }
                is ApiResult.Error -> _state.update { st ->
                    // Restore the parent AND every reply we hid with it.
                    val removedRows = snapshot.filter { it.id in removeIds }
                    st.copy(
                        error = r.message,
                        comments = mergeById(st.comments, removedRows),
                        deletingIds = st.deletingIds - comment.id,
                    )
                }
                else -> _state.update { it.copy(deletingIds = it.deletingIds - comment.id) }
            }
        }
    }

    /** Fetch the next (older) page of comments. */
    fun loadMore() {
        val s = _state.value
        if (s.postId == 0 || s.loading || s.loadingMore || s.endReached) return
        // Use the oldest REAL comment as the cursor (temps have negative ids).
        val before = s.comments.filter { it.id > 0 }.minOfOrNull { it.id } ?: run {
            _state.update { it.copy(endReached = true) }; return
        }
        _state.update { it.copy(loadingMore = true) }
        viewModelScope.launch {
            when (val r = repo.getComments(s.postId, PAGE, before)) {
                is ApiResult.Success -> {
                    val likedByMe = fetchLikedIds(s)
                    val page = r.data.map { it.copy(hasLiked = it.hasLiked || it.id in likedByMe) }
                    _state.update { st ->
                        st.copy(
                            comments = mergeById(st.comments, page),
                            loadingMore = false,
                            endReached = page.size < PAGE,
                        )
                    }
                }
                is ApiResult.Error -> _state.update { it.copy(loadingMore = false, error = r.message) }
                else -> _state.update { it.copy(loadingMore = false) }
            }
        }
    }

    private fun load() = viewModelScope.launch {
        val s = _state.value
        // Does nothing until start() has bound a post.
        if (s.postId == 0) return@launch
        _state.update { it.copy(loading = true, error = null) }
        when (val r = repo.getComments(s.postId, PAGE)) {
            is ApiResult.Success -> {
                val likedByMe = fetchLikedIds(s)
                // As in loadMore, hasLiked ORs the server flag with the likes lookup.
                val merged = r.data.map { it.copy(hasLiked = it.hasLiked || it.id in likedByMe) }
                _state.update { st ->
                    val pending = st.comments.filter { it.id < 0 } // keep optimistic sends
                    st.copy(
                        loading = false,
                        endReached = merged.size < PAGE,
                        comments = mergeById(merged, pending),
                    )
                }
            }
            is ApiResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            else -> _state.update { it.copy(loading = false) }
        }
    }

    /** Best-effort set of comment ids the viewer has liked in this post. */
    private suspend fun fetchLikedIds(s: CommentsUiState): Set<Int> =
        (repo.getMyCommentLikes(s.postId, s.myUserId, s.mySchoolId) as? ApiResult.Success)
            ?.data?.toHashSet() ?: emptySet()

    /** Merge by id, drop tombstones, and sort chronologically. */
    private fun mergeById(base: List<FeedComment>, incoming: List<FeedComment>): List<FeedComment> {
        val byId = LinkedHashMap<Int, FeedComment>(base.size + incoming.size)
        for (c in base) byId[c.id] = c
        for (c in incoming) {
            val existing = byId[c.id]
            // Keep a like already known locally when the incoming copy lacks it.
            byId[c.id] = if (existing != null && !c.hasLiked && existing.hasLiked) c.copy(hasLiked = true) else c
        }
        // Tombstoned rows are dropped. Rows sort by createdAt (null counts as EPOCH), then by id,
        // so on equal times a temp's negative id sorts before real ids.
        return byId.values
            .filterNot { it.isDeleted }
            .sortedWith(compareBy({ it.createdAt ?: Instant.EPOCH }, { it.id }))
    }

    /**
     * Page size for load and loadMore; a shorter response sets endReached.
     */
    private companion object { const val PAGE = 30 }

    // Mention userIds resolved per optimistic temp at the moment of sending;
    // read by submit() and removed once the comment is accepted.
    private val pendingMentions = HashMap<Int, List<Int>>()
}
