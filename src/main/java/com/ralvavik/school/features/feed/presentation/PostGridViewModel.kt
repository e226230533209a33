/*
 * Shared base for screens that show a grid of posts, keeping one observable UI state that
 * subclasses fill from their own cached and remote post sources. Subclasses call start(), which
 * resolves the session user, shows any cached posts, then calls refresh() to fetch fresh ones.
 * Like, save and pin change the grid at once and are undone only when the repository returns
 * ApiResult.Error. Every change goes through _state, so later updates read the latest value rather
 * than a captured one.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

abstract class PostGridViewModel(
    protected val repo: FeedExtrasRepository,
    protected val session: SessionManager,
    private val httpClient: OkHttpClient
) : ViewModel(), PostDetailHost {

    /**
     * Protected so subclasses can write the same state they expose through state.
     */
    protected val _state = MutableStateFlow(PostGridUiState())
    val state: StateFlow<PostGridUiState> = _state.asStateFlow()

    override val mediaHttpClient: OkHttpClient get() = httpClient

    /** Subclasses supply the cached and remote post sources. */
    protected abstract suspend fun cached(userId: Int, schoolId: Int): List<FeedPost>?
    protected abstract suspend fun fetch(userId: Int, schoolId: Int): ApiResult<List<FeedPost>>

    /** Whether un-saving should drop the post from the grid. */
    protected open val removeOnUnsave: Boolean get() = false

    protected fun start() {
        viewModelScope.launch {
            val user = session.currentUser()
            if (user == null) {
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            _state.value = _state.value.copy(
                myUserId = user.id, mySchoolId = user.schoolId, myName = user.fullName)

            val cached = cached(user.id, user.schoolId)
            // An empty or null cache leaves loading as it was, so the grid keeps its first-load
            // indicator until refresh() finishes.
            if (!cached.isNullOrEmpty()) _state.value = _state.value.copy(posts = cached, loading = false)
            refresh()
        }
    }

    fun refresh() {
        val s = _state.value
        // A myUserId of 0 means start() has not yet resolved a user, and the refreshing flag stops
        // a second fetch while one is running.
        if (s.myUserId == 0 || s.refreshing) return
        // The loading flag is set only when no posts are shown yet; with posts on screen only the
        // refreshing flag marks the fetch.
        _state.value = s.copy(refreshing = true, loading = s.posts.isEmpty(), error = null)
        viewModelScope.launch {
            when (val r = fetch(s.myUserId, s.mySchoolId)) {
                is ApiResult.Success -> _state.value =
                    _state.value.copy(posts = r.data, loading = false, refreshing = false)
                is ApiResult.Error -> {
                    // A failure with an empty grid becomes a blocking error, while with posts
                    // already shown it becomes a dismissible message and the posts stay.
                    val cur = _state.value
                    _state.value = cur.copy(loading = false, refreshing = false,
                        error = if (cur.posts.isEmpty()) r.message else null,
                        message = if (cur.posts.isNotEmpty()) r.message else null)
                }
                else -> _state.value =
                    _state.value.copy(loading = false, refreshing = false)
            }
        }
    }

    /**
     * Clears only the message; error is left as it is.
     */
    fun clearMessage() { _state.value = _state.value.copy(message = null) }

    override fun resolveUrl(path: String): String = repo.resolveMediaUrl(path)
    /**
     * Any non-success result yields an empty list, so callers cannot tell a failure from a post
     * with no media.
     */
    override suspend fun loadMedia(postId: Int): List<FeedPostMediaDto> =
        when (val r = repo.getPostMedia(postId)) {
            is ApiResult.Success -> r.data
            else -> emptyList()
        }

    /** Optimistic like. */
    override fun toggleLike(post: FeedPost) {
        val s = _state.value
        if (s.myUserId == 0) return
        val wasLiked = post.hasLiked
        val nowLiked = !wasLiked
        // The count is clamped at zero, so unliking a post whose likeCount is 0 gives 0, not -1.
        patch(post.id) { it.copy(hasLiked = nowLiked,
            likeCount = (it.likeCount + if (nowLiked) 1 else -1).coerceAtLeast(0)) }
        viewModelScope.launch {
            // The revert applies the opposite delta to the current count instead of restoring a
            // saved number, so other patches made meanwhile are kept.
            when (repo.toggleLike(post.id, s.myUserId, s.mySchoolId)) {
                is ApiResult.Error -> patch(post.id) { it.copy(hasLiked = wasLiked,
                    likeCount = (it.likeCount + if (wasLiked) 1 else -1).coerceAtLeast(0)) }
                else -> Unit
            }
        }
    }

    /** Optimistic save. Removes on unsave when [removeOnUnsave]. */
    override fun toggleSave(post: FeedPost) {
        val s = _state.value
        if (s.myUserId == 0) return
        val wasSaved = post.hasSaved
        val nowSaved = !wasSaved
        val before = s.posts
        // When the grid drops un-saved posts, the post is removed outright and the earlier list is
        // kept in before for the revert.
        if (wasSaved && removeOnUnsave) {
            _state.value = s.copy(posts = before.filterNot { it.id == post.id })
        } else {
            patch(post.id) { it.copy(hasSaved = nowSaved,
                saveCount = (it.saveCount + if (nowSaved) 1 else -1).coerceAtLeast(0)) }
        }
        viewModelScope.launch {
            when (repo.toggleSave(post.id, s.myUserId, s.mySchoolId)) {
                is ApiResult.Error -> if (wasSaved && removeOnUnsave) {
                    // Restores the list as it was before the removal.
                    _state.value = _state.value.copy(posts = before)
                } else {
                    patch(post.id) { it.copy(hasSaved = wasSaved,
                        saveCount = (it.saveCount + if (wasSaved) 1 else -1).coerceAtLeast(0)) }
                }
                else -> Unit
            }
        }
    }

    /** Optimistic pin of the viewer's own post; reverted when the server refuses. */
    override fun togglePin(post: FeedPost) {
        val s = _state.value
        if (s.myUserId == 0) return
        // The new value is the opposite of the passed post's isPinned, not of the copy in state.
        patch(post.id) { it.copy(isPinned = !post.isPinned) }
        viewModelScope.launch {
            if (repo.pinPost(post.id, s.myUserId, !post.isPinned) is ApiResult.Error) patch(post.id) { it.copy(isPinned = post.isPinned) }
        }
    }

    /**
     * Applies f to each post whose id matches; an id not in the grid leaves the list unchanged but
     * still emits a new state.
     */
    protected fun patch(postId: Int, f: (FeedPost) -> FeedPost) {
        _state.value = _state.value.copy(
            posts = _state.value.posts.map { if (it.id == postId) f(it) else it })
    }
}
