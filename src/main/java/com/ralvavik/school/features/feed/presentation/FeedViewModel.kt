package com.ralvavik.school.features.feed.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.poll.LoadMode
import com.ralvavik.school.core.poll.Pollable
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.features.feed.data.FeedEvents
import com.ralvavik.school.features.feed.data.PostUploadJob
import com.ralvavik.school.features.feed.data.PostUploader
import com.ralvavik.school.features.feed.data.repository.FeedRepository
import com.ralvavik.school.features.feed.domain.model.FeedPerson
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.features.feed.domain.model.MentionUser
import com.ralvavik.school.features.subjects.data.SubjectsApi
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.ui.SnackbarController
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Feed screen state. Posts are changed in place by optimistic actions, background polling and
 * paging. Each write after a network call re-reads the live state, so one post's update doesn't
 * undo another's.
 */
class FeedViewModel @Inject constructor(
    private val repo: FeedRepository,
    private val session: SessionManager,
    private val feedEvents: FeedEvents,
    private val httpClient: OkHttpClient,
    private val subjectsApi: SubjectsApi,
    private val snackbar: SnackbarController,
    private val uploader: PostUploader,
) : ViewModel(), Pollable {
    private val _state = MutableStateFlow(FeedUiState())
    val state: StateFlow<FeedUiState> = _state.asStateFlow()

    /** OkHttp client used to fetch post media. */
    val mediaHttpClient: OkHttpClient get() = httpClient

    /** The current background upload. */
    val uploadJob: StateFlow<PostUploadJob?> get() = uploader.job

    fun retryUpload() = uploader.retry()
    fun discardUpload() = uploader.dismiss()

    /** Fires when something (e.g. a newly published post) wants the feed to scroll to top. */
    val scrollToTop: SharedFlow<Unit> get() = feedEvents.scrollToTop

    /**
     * The viewer's class (student/parent), resolved from their class-group
     * assignment. Null for staff or anyone with no class.
     */
    private var myClassGroupId: Int? = null

    /**
     * Re-pulls recent post state every 30 seconds while the feed is on screen,
     * so status changes and new posts are picked up. Lifecycle comes from [Pollable].
     */
    private val poller = VisiblePoller(viewModelScope, 30_000L) { mergeNewer() }

    init {
        viewModelScope.launch {
            // Without a user, nothing loads and the error is shown.
            val u = session.currentUser() ?: run {
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            // Admin rights come from the type name containing "admin" or "manager", in any case.
            val isAdmin = u.userTypeName.contains("admin", ignoreCase = true) ||
                u.userTypeName.contains("manager", ignoreCase = true)
            _state.value = _state.value.copy(myUserId = u.id, mySchoolId = u.schoolId, isAdmin = isAdmin)
            // Students/parents get a class-scoped feed: resolve (once, then
            // cached) which class they belong to.
            if (u.userTypeName.contains("Student", true) || u.userTypeName.contains("Parent", true)) {
                val cached = repo.getCachedClassGroupId(u.id)
                if (cached != null) {
                    // A cached value of zero or less is read as "no class" and is not looked up
                    // again at startup.
                    myClassGroupId = if (cached <= 0) null else cached
                    // Only the cache is updated here; this session keeps the class read above. A
                    // failed lookup returns null and leaves the cache as it was.
                    viewModelScope.launch {
                        // Revalidate the cached class in the background.
                        fetchClassGroupId(u.id)?.let { repo.putCachedClassGroupId(u.id, it) }
                    }
                } else {
                    // Not cached yet: resolve it before the first load.
                    myClassGroupId = fetchClassGroupId(u.id)
                    repo.putCachedClassGroupId(u.id, myClassGroupId)
                }
            }
            // Show the cached feed first, then reload the first page in the background.
            val cachedFeed = repo.getCachedFeed(u.id, u.schoolId, myClassGroupId)
            if (!cachedFeed.isNullOrEmpty()) {
                _state.value = _state.value.copy(
                    loading = false,
                    posts = cachedFeed,
                    knownMentions = withAuthors(_state.value.knownMentions, cachedFeed),
                )
            }
            // With cached posts already showing, SILENT avoids the full-screen loading flag.
            load(if (!cachedFeed.isNullOrEmpty()) LoadMode.SILENT else LoadMode.INITIAL)
        }
        // Reload when another screen requests a feed refresh.
        viewModelScope.launch { feedEvents.refresh.collect { load(LoadMode.SILENT) } }
    }

    /**
     * Resolve which class the current user belongs to (students/parents only).
     * Returns null if they have none or the lookup fails.
     */
    private suspend fun fetchClassGroupId(userId: Int): Int? = runCatching {
        // The first assignment with a positive class id is used. Any failure yields null.
        subjectsApi.getAssignmentsByStudent(userId).data.orEmpty()
            .firstOrNull { it.classGroupId > 0 }?.classGroupId
    }.getOrNull()

    // Poll only while the feed is visible.
    override fun onVisible() = poller.start()
    override fun onHidden() = poller.stop()

    fun refresh() = viewModelScope.launch { load(LoadMode.REFRESH) }

    fun loadMore() {
        val s = _state.value
        if (s.loadingMore || s.endReached || s.loading || s.refreshing || s.posts.isEmpty()) return
        // The cursor is the id of the last post shown.
        val before = s.posts.lastOrNull()?.id ?: return
        _state.value = s.copy(loadingMore = true)
        viewModelScope.launch {
            when (val r = repo.getFeed(s.myUserId, s.mySchoolId, myClassGroupId, PAGE_SIZE, before)) {
                is ApiResult.Success -> {
                    // De-dupe by id: pages can overlap.
                    val current = _state.value
                    // Deduped against the live list, not the snapshot, since a poll merge may have
                    // prepended posts while this page loaded.
                    val seen = current.posts.mapTo(HashSet()) { it.id }
                    val fresh = r.data.filter { it.id !in seen }
                    _state.value = _state.value.copy(
                        loadingMore = false,
                        endReached = r.data.size < PAGE_SIZE,
                        posts = _state.value.posts + fresh,
                        knownMentions = withAuthors(_state.value.knownMentions, fresh),
                    )
                }
                is ApiResult.Error -> _state.value = _state.value.copy(loadingMore = false, error = r.message)
                else -> _state.value = _state.value.copy(loadingMore = false)
            }
        }
    }

    /** Resolve a server-relative media path to a full URL. */
    fun resolveUrl(path: String?): String = repo.resolveMediaUrl(path)

    fun showLikers(post: FeedPost) = openPeople("Likes", post.id) { repo.getLikers(it) }
    fun showViewers(post: FeedPost) = openPeople("Views", post.id) { repo.getViewers(it) }
    fun dismissPeople() { _state.value = _state.value.copy(peopleSheet = null) }

    private fun openPeople(
        title: String,
        postId: Int,
        loader: suspend (Int) -> ApiResult<List<FeedPerson>>,
    ) {
        _state.value = _state.value.copy(peopleSheet = PeopleSheet(title, true))
        viewModelScope.launch {
            // Any failure shows an empty list rather than an error.
            val people = (loader(postId) as? ApiResult.Success)?.data.orEmpty()
            _state.value = _state.value.copy(peopleSheet = PeopleSheet(title, false, people))
        }
    }

    private fun withAuthors(known: Map<String, Int>, posts: List<FeedPost>): Map<String, Int> {
        if (posts.isEmpty()) return known
        // Copied so the map held in state is never mutated.
        val next = LinkedHashMap(known)
        for (post in posts) {
            // Key is the trimmed, lowercased name, the same form used by registerMention and
            // resolveMention. The first author id seen for a name is kept.
            val name = post.authorName?.trim()?.lowercase().orEmpty()
            // Names already known keep their user id.
            if (name.isNotEmpty() && post.authorUserId > 0 && name !in next) next[name] = post.authorUserId
        }
        return next
    }

    private suspend fun load(mode: LoadMode) {
        val s = _state.value
        // 0 means the session user has not been set, either because init has not finished or no
        // one is logged in.
        if (s.myUserId == 0) return
        _state.value = s.copy(loading = mode == LoadMode.INITIAL, refreshing = mode == LoadMode.REFRESH, error = null)

        when (val r = repo.getFeed(s.myUserId, s.mySchoolId, myClassGroupId, PAGE_SIZE)) {
            is ApiResult.Success -> {
                val posts = r.data
                val next = _state.value.copy(
                    loading = false,
                    refreshing = false,
                    posts = posts,
                    endReached = posts.size < PAGE_SIZE,
                    newPostsAvailable = false,
                    knownMentions = withAuthors(_state.value.knownMentions, posts),
                )
                // A full reload keeps the polls map, so polls already cached for this page are
                // re-read. That fetch only writes after its network call.
                refreshCachedPolls(posts)
                _state.value = next
            }
            is ApiResult.Error -> _state.value =
                _state.value.copy(loading = false, refreshing = false, error = r.message)
            else -> _state.value = _state.value.copy(loading = false, refreshing = false)
        }
    }

    private fun mergeNewer() = viewModelScope.launch {
        val s = _state.value
        if (s.myUserId == 0) return@launch

        when (val r = repo.getFeed(s.myUserId, s.mySchoolId, myClassGroupId, PAGE_SIZE)) {
            is ApiResult.Success -> {
                // Read after the fetch, so likes, saves and edits started meanwhile are kept.
                // Nothing suspends between here and the write below.
                val current = _state.value
                val seenIds = current.posts.mapTo(HashSet()) { it.id }
                val newPosts = r.data.filter { it.id !in seenIds }
                val freshById = r.data.associateBy { it.id }

                // Refresh server-owned fields (status, pin, poll, counts) on the
                // posts already shown, but keep the user's in-flight like, save
                // and edit values.
                val merged = current.posts.map { post ->
                    val fresh = freshById[post.id] ?: return@map post
                    val likeBusy = post.id in current.likeBusyPostIds
                    val saveBusy = post.id in current.saveBusyPostIds
                    // An edit in flight keeps its local caption and comment setting.
                    val edit = post.id in current.editBusyPostIds
                    post.copy(
                        caption = if (edit) post.caption else fresh.caption,
                        status = fresh.status,
                        likeCount = if (likeBusy) post.likeCount else fresh.likeCount,
                        commentCount = fresh.commentCount,
                        viewCount = maxOf(post.viewCount, fresh.viewCount),
                        allowComments = if (edit) post.allowComments else fresh.allowComments,
                        hasLiked = if (likeBusy) post.hasLiked else fresh.hasLiked,
                        hasSaved = if (saveBusy) post.hasSaved else fresh.hasSaved,
                        isPinned = fresh.isPinned,
                        hasPoll = fresh.hasPoll,
                    )
                }

                // New posts go on top in server order. Posts missing from the fresh page stay as
                // they are. The new-posts flag stays set until consumed or reloaded.
                _state.value = current.copy(
                    posts = if (newPosts.isNotEmpty()) newPosts + merged else merged,
                    newPostsAvailable = current.newPostsAvailable || newPosts.isNotEmpty(),
                    knownMentions = withAuthors(current.knownMentions, newPosts),
                )
            }
            else -> Unit
        }
    }

    fun toggleLike(post: FeedPost) {
        val pid = post.id
        // Ignore taps while a like for this post is in flight.
        if (pid in _state.value.likeBusyPostIds) return
        val s = _state.value

        // Apply the change locally first.
        val updated = s.posts.map {
            if (it.id == pid) it.copy(
                hasLiked = !it.hasLiked,
                likeCount = (it.likeCount + if (it.hasLiked) -1 else 1).coerceAtLeast(0),
            ) else it
        }
        // The busy id blocks repeat taps and makes mergeNewer keep the local like values.
        _state.value = s.copy(posts = updated, error = null, likeBusyPostIds = s.likeBusyPostIds + pid)
        viewModelScope.launch {
            when (val r = repo.toggleLike(pid, s.myUserId, s.mySchoolId)) {
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(
                        posts = _state.value.posts.map { if (it.id == pid) it.copy(hasLiked = post.hasLiked, likeCount = post.likeCount) else it }
                    )
                    snackbar.error(r.message)
                }
                else -> Unit
            }
            // Never write back from a snapshot — the live state carries newer
            // neighbours' updates that a whole-list restore would wipe.
            _state.value = _state.value.copy(likeBusyPostIds = _state.value.likeBusyPostIds - pid)
        }
    }

    /** Delete a post, removing it from the feed at once; reloads on failure. */
    fun deletePost(post: FeedPost) {
        val s = _state.value
        if (s.myUserId == 0) return
        // Optimistic: drop it from the feed immediately.
        _state.value = s.copy(error = null, posts = s.posts.filter { it.id != post.id })
        viewModelScope.launch {
            when (val r = repo.deletePost(post.id, s.myUserId)) {
                is ApiResult.Error -> { snackbar.error(r.message); load(LoadMode.REFRESH) }
                else -> Unit
            }
        }
    }

    fun toggleSave(post: FeedPost) {
        val pid = post.id
        if (pid in _state.value.saveBusyPostIds) return
        val s = _state.value
        // Flip on the card immediately.
        val updated = s.posts.map { if (it.id == pid) it.copy(hasSaved = !it.hasSaved) else it }
        // Same pattern as toggleLike: the busy id guards taps and protects hasSaved from merges.
        _state.value = s.copy(posts = updated, error = null, saveBusyPostIds = s.saveBusyPostIds + pid)
        viewModelScope.launch {
            when (val r = repo.toggleSave(pid, s.myUserId, s.mySchoolId)) {
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(
                        posts = _state.value.posts.map { if (it.id == pid) it.copy(hasSaved = post.hasSaved) else it }
                    )
                    snackbar.error(r.message)
                }
                else -> Unit
            }
            _state.value = _state.value.copy(saveBusyPostIds = _state.value.saveBusyPostIds - pid)
        }
    }

    fun reportPost(post: FeedPost, reason: String) {
        val s = _state.value
        if (s.myUserId == 0) return
        viewModelScope.launch {
            val r = repo.reportPost(post.id, s.myUserId, s.mySchoolId, reason)
            if (r is ApiResult.Error) snackbar.error(r.message)
        }
    }

    /** Admin only; applied optimistically and rolled back on failure. */
    fun pinPost(post: FeedPost) {
        val s = _state.value
        if (s.myUserId == 0 || !s.isAdmin) return
        val willPin = !post.isPinned
        _state.value = s.copy(posts = s.posts.map {
            if (it.id == post.id) it.copy(isPinned = willPin) else it
        })
        viewModelScope.launch {
            val r = repo.pinPost(post.id, s.myUserId, willPin)
            if (r is ApiResult.Error) {
                _state.value = _state.value.copy(posts = _state.value.posts.map {
                    // Restores the pin state from before the tap.
                    if (it.id == post.id) it.copy(isPinned = post.isPinned) else it
                })
                snackbar.error(r.message)
            }
        }
    }

    fun consumeNewPosts() {
        if (_state.value.newPostsAvailable) _state.value = _state.value.copy(newPostsAvailable = false)
    }

    /** Fetch a post's image set the first time its card is seen (multi-image only). */
    fun loadMediaIfNeeded(postId: Int, expectedCount: Int) {
        val s = _state.value
        // Posts with one image or none need no fetch. A failed fetch isn't cached, so it is tried
        // again the next time the card is seen.
        if (expectedCount <= 1 || postId in s.mediaCache) return
        viewModelScope.launch {
            when (val r = repo.getPostMedia(postId)) {
                is ApiResult.Success ->
                    _state.value = _state.value.copy(mediaCache = _state.value.mediaCache + (postId to r.data))
                else -> Unit
            }
        }
    }

    /** Record a view once per post per session. */
    fun trackView(postId: Int) {
        val s = _state.value
        if (postId in s.viewedIds || s.myUserId == 0) return
        // Marked before the call, so a failed report isn't retried. The set lives only as long as
        // this state.
        _state.value = s.copy(viewedIds = s.viewedIds + postId)
        viewModelScope.launch { repo.trackView(postId, s.myUserId, s.mySchoolId) }
    }

    /**
     * Edit a post in place: caption and whether comments are allowed.
     * Authors and admins only. The card updates optimistically and rolls
     * back on failure.
     */
    fun editPost(post: FeedPost, caption: String, allowComments: Boolean) {
        val s = _state.value
        if (s.myUserId == 0 || post.id in s.editBusyPostIds) return
        // Only the author or an admin can edit.
        val canEdit = post.authorUserId == s.myUserId || s.isAdmin
        if (!canEdit) return
        // The trimmed caption is both shown and sent.
        val trimmed = caption.trim()
        _state.value = s.copy(
            error = null,
            editBusyPostIds = s.editBusyPostIds + post.id,
            posts = s.posts.map {
                if (it.id == post.id) it.copy(caption = trimmed, allowComments = allowComments) else it
            },
        )
        viewModelScope.launch {
            when (val r = repo.updatePost(post.id, s.myUserId, trimmed, allowComments)) {
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(
                        posts = _state.value.posts.map {
                            // Rolls back to the caption and comment setting from before the edit.
                            if (it.id == post.id) it.copy(caption = post.caption, allowComments = post.allowComments) else it
                        },
                    )
                    snackbar.error(r.message)
                }
                else -> Unit
            }
            _state.value = _state.value.copy(editBusyPostIds = _state.value.editBusyPostIds - post.id)
        }
    }

    /** Fetch the viewer's poll for a card the first time it is seen. */
    fun loadPollIfNeeded(postId: Int) {
        val s = _state.value
        // Skips polls already loaded or in flight.
        if (s.myUserId == 0 || postId in s.polls || postId in s.pollLoadingIds) return
        _state.value = s.copy(pollLoadingIds = s.pollLoadingIds + postId)
        viewModelScope.launch {
            val r = repo.getPoll(postId, s.myUserId)
            // On an Error, hasPoll is kept, so the card can ask again. Only a successful empty
            // answer clears it.
            val poll = (r as? ApiResult.Success)?.data
            val cur = _state.value
            _state.value = cur.copy(
                pollLoadingIds = cur.pollLoadingIds - postId,
                polls = if (poll != null) cur.polls + (postId to poll) else cur.polls,
                // No poll after all: drop the flag so the card stops asking.
                posts = if (r is ApiResult.Success && poll == null) cur.posts.map {
                    if (it.id == postId) it.copy(hasPoll = false) else it
                } else cur.posts,
            )
        }
    }

    /** Re-read the polls already cached for posts on a freshly loaded page. */
    private fun refreshCachedPolls(posts: List<FeedPost>) {
        val cached = _state.value.polls.keys
        if (cached.isEmpty()) return
        val stale = posts.asSequence()
            .filter { it.hasPoll && it.id in cached }
            .map { it.id }
            .take(10) // one fetch per poll
            .toList()
        if (stale.isNotEmpty()) {
            viewModelScope.launch { stale.forEach { refreshPoll(it) } }
        }
    }

    /** Re-read a poll from the server and store it: the server's tallies are the truth. */
    private suspend fun refreshPoll(postId: Int) {
        val s = _state.value
        if (s.myUserId == 0) return
        (repo.getPoll(postId, s.myUserId) as? com.ralvavik.school.network.ApiResult.Success)?.data
            ?.let { _state.value = _state.value.copy(polls = _state.value.polls + (postId to it)) }
    }

    // Optimistic: the local tallies are shown until the server's are re-read,
    // or the previous poll is restored on error.
    /** Toggle the viewer's answer: re-tapping an option removes it. */
    fun votePoll(postId: Int, optionId: Int) {
        val s = _state.value
        val poll = s.polls[postId] ?: return
        // Locked polls ignore taps, and so does a poll whose vote is still in flight.
        if (s.myUserId == 0 || postId in s.pollBusyIds || poll.isLocked) return
        // Ignores an option id not in this poll.
        if (poll.options.none { it.id == optionId }) return

        // The intended selection, by poll mode. On single choice, another
        // option replaces the old one.
        val mine = poll.myOptionIds
        // Worked example, single choice with mine = {2}. Tapping 3 gives {3}, so removed = {2} and
        // added = {3}. Tapping 2 gives {}. With allowMultiple, tapping 3 gives {2, 3}.
        val intended: Set<Int> = when {
            optionId in mine -> mine - optionId          // toggle off
            else -> if (poll.allowMultiple) mine + optionId else setOf(optionId)
        }
        val removed = mine - intended
        val added = intended - mine

        val optimistic = poll.copy(
            totalVotes = when {
                // totalVotes changes only when the viewer goes from no answer to some, or back.
                // Swapping or adding options leaves it unchanged.
                mine.isEmpty() && intended.isNotEmpty() -> poll.totalVotes + 1
                mine.isNotEmpty() && intended.isEmpty() -> (poll.totalVotes - 1).coerceAtLeast(0)
                else -> poll.totalVotes
            },
            options = poll.options.map { o ->
                val delta = (if (o.id in added) 1 else 0) - (if (o.id in removed) 1 else 0)
                if (delta != 0) o.copy(voteCount = (o.voteCount + delta).coerceAtLeast(0)) else o
            },
            myOptionIds = intended,
        )
        _state.value = s.copy(polls = s.polls + (postId to optimistic), pollBusyIds = s.pollBusyIds + postId)
        viewModelScope.launch {
            // Only the tapped option is sent, not the whole selection. On success the server's
            // poll replaces the local tallies.
            when (val r = repo.votePoll(poll.pollId, s.myUserId, optionId)) {
                is com.ralvavik.school.network.ApiResult.Success -> refreshPoll(postId)
                is com.ralvavik.school.network.ApiResult.Error -> {
                    // Restores the poll as it was before the tap, not the live entry.
                    _state.value = _state.value.copy(polls = _state.value.polls + (postId to poll))
                    snackbar.error(r.message)
                }
                else -> Unit
            }
            // Cleared on every outcome. On success this runs only after the re-read has finished,
            // so a second vote can't race it.
            _state.value = _state.value.copy(pollBusyIds = _state.value.pollBusyIds - postId)
        }
    }

    fun registerMention(name: String, userId: Int) {
        val key = name.trim().lowercase()
        if (key.isEmpty()) return
        // Unlike withAuthors, this overwrites an existing id for the same name.
        if (userId > 0 && _state.value.knownMentions[key] != userId) {
            _state.value = _state.value.copy(knownMentions = _state.value.knownMentions + (key to userId))
        }
    }

    suspend fun resolveMention(name: String): MentionUser? {
        val s = _state.value
        val key = name.trim().lowercase()
        if (key.isEmpty() || s.myUserId == 0) return null

        // A known name answers without a search. The display name is the trimmed input, and the
        // other fields are left null.
        s.knownMentions[key]?.let { return MentionUser(it, name.trim(), null, null) }

        val r = repo.searchMentionUsers(s.myUserId, s.mySchoolId, name.trim())
        val candidates = (r as? ApiResult.Success)?.data.orEmpty()
        val matches = candidates
            .filter { it.fullName.trim().equals(name.trim(), ignoreCase = true) }
        // An exact case-insensitive full-name match wins. Otherwise a lone search result is
        // accepted. Two or more candidates with no single exact match resolve to null.
        val resolved = matches.singleOrNull() ?: candidates.singleOrNull() ?: return null
        // Keyed by the matched full name, which may differ from what was typed.
        registerMention(resolved.fullName, resolved.userId)
        return resolved
    }

    companion object {
        /**
         * Also the end-of-feed test: a page with fewer than 20 posts is the last.
         */
        private const val PAGE_SIZE = 20
    }
}
