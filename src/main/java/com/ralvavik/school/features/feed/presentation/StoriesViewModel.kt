/*
 * Keeps the stories screen's state in one StateFlow, filled from the session's current user and
 * the feed repositories. On creation it loads the user and shows cached stories if there are any,
 * then fetches fresh ones; the poller repeats that refresh every 60 seconds between onVisible and
 * onHidden. Each action reads the user ids stored in state, so nothing runs until init has stored
 * a non-zero user id. ApiResult outcomes are folded into flags and events (loading, error,
 * postError, justPosted, dmEvent) that the UI reads and then resets through clearPostFlag and
 * clearDmEvent.
 */
package com.ralvavik.school.features.feed.presentation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.poll.Pollable
import com.ralvavik.school.core.poll.VisiblePoller
import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository
import com.ralvavik.school.features.feed.data.repository.FeedRepository
import com.ralvavik.school.features.feed.domain.model.FeedStory
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Stories viewer state: groups active stories by author, marks shown stories
 * viewed, and creates, replies to, reacts to and deletes stories.
 */
@HiltViewModel
class StoriesViewModel @Inject constructor(
    private val repo: FeedRepository,
    private val extras: FeedExtrasRepository,
    private val session: SessionManager,
    private val httpClient: OkHttpClient,
) : ViewModel(), Pollable {

    /**
     * Single source of truth; every update replaces the whole StoriesUiState through copy, always
     * reading the latest value so concurrent coroutines don't overwrite each other's fields.
     */
    private val _state = MutableStateFlow(StoriesUiState())
    val state: StateFlow<StoriesUiState> = _state.asStateFlow()

    /** The injected client, exposed for loading story media. */
    val mediaHttpClient: OkHttpClient get() = httpClient

    /** Refreshes stories every minute while visible. */
    private val poller = VisiblePoller(viewModelScope, 60_000L) { refresh() }

    /**
     * Polling runs only between these two calls, so a hidden screen stops refreshing.
     */
    override fun onVisible() = poller.start()
    override fun onHidden() = poller.stop()

    /**
     * Identity must be written to state before refresh runs, because refresh reads myUserId and
     * mySchoolId from state rather than from the session.
     */
    init {
        viewModelScope.launch {
            val user = session.currentUser()
            if (user == null) {
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            _state.value = _state.value.copy(
                myUserId = user.id,
                mySchoolId = user.schoolId,
                myUserTypeName = user.userTypeName,
                myName = user.fullName,
                myPhoto = user.imageUrl,
            )
            // Paint from cache first, then refresh from the network.
            val cached = repo.getCachedStories(user.id, user.schoolId)
            // A null or empty cache leaves loading as it was, so the spinner stays until the
            // network answers.
            if (!cached.isNullOrEmpty()) {
                _state.value = _state.value.copy(loading = false, stories = groupByAuthor(cached))
            }
            refresh()
        }
    }

    fun refresh() {
        viewModelScope.launch {
            val s = _state.value
            // A zero id means init has not stored a user yet, or there is none, so there is
            // nothing to fetch.
            if (s.myUserId == 0) return@launch
            // The spinner shows only when the list is empty; a background poll over existing
            // stories keeps them on screen.
            _state.value = s.copy(loading = s.stories.isEmpty(), error = null)
            when (val r = repo.getActiveStories(s.myUserId, s.mySchoolId)) {
                is ApiResult.Success -> {
                    _state.value = _state.value.copy(loading = false, stories = groupByAuthor(r.data))
                }
                is ApiResult.Error -> _state.value = _state.value.copy(loading = false, error = r.message)
                else -> _state.value = _state.value.copy(loading = false)
            }
        }
    }

    /** True when the picked picker Uri is a video (routes to the story-video pipeline). */
    fun isVideo(uri: Uri): Boolean = extras.isVideoUri(uri)

    fun createStory(imageUri: Uri, caption: String?, visibility: String? = null) {
        val s = _state.value
        // The posting flag blocks a second submit while an upload is in flight.
        if (s.myUserId == 0 || s.posting) return
        // Reset the live caption/progress from any earlier story.
        _state.value = s.copy(posting = true, uploadPercent = 0, postStage = "", postError = null, justPosted = false)
        viewModelScope.launch {
            val r = if (extras.isVideoUri(imageUri)) {
                // The video pipeline reports caption text and upload progress as it goes.
                extras.createVideoStory(
                    userId = s.myUserId,
                    schoolId = s.mySchoolId,
                    videoUri = imageUri,
                    caption = caption,
                    visibility = visibility ?: s.defaultVisibility,
                    autoApprove = s.canAutoApprove,
                    onCaption = { t -> _state.value = _state.value.copy(postStage = t) },
                    onProgress = { p -> _state.value = _state.value.copy(uploadPercent = p) },
                )
            } else {
                repo.createStory(s.myUserId, s.mySchoolId, imageUri, caption, visibility ?: s.defaultVisibility, s.canAutoApprove) { p ->
                    _state.value = _state.value.copy(uploadPercent = p)
                }
            }
            // Captured before state is rewritten so the refresh decision below does not depend on
            // later updates.
            val ok = r is ApiResult.Success
            _state.value = when (r) {
                is ApiResult.Success -> _state.value.copy(posting = false, postStage = "", postError = null, justPosted = true)
                // Surface the backend reason so a failed post is never silently swallowed.
                is ApiResult.Error -> _state.value.copy(posting = false, postStage = "", postError = r.message)
                else -> _state.value.copy(posting = false, postStage = "")
            }
            // Only a successful post triggers a refetch, so the new story appears in its author's
            // group.
            if (ok) refresh()
        }
    }

    /**
     * Called by the UI once it has reacted to a post outcome, so the same result is not shown
     * again.
     */
    fun clearPostFlag() { _state.value = _state.value.copy(postError = null, justPosted = false) }

    /** Marks a story viewed and flips it locally without a refetch. */
    fun markViewed(storyId: Int) {
        // The ids come from this snapshot, taken before the coroutine starts.
        val s = _state.value
        if (s.myUserId == 0) return
        viewModelScope.launch {
            repo.markStoryViewed(storyId, s.myUserId, s.mySchoolId)
            // Once the call returns, the matching story is flipped in every group in place, so the
            // list order and the viewed ring change without a network round trip.
            _state.value = _state.value.copy(stories = _state.value.stories.map { g ->
                g.copy(stories = g.stories.map { st -> if (st.id == storyId) st.copy(hasViewed = true) else st })
            })
        }
    }

    /**
     * Sends a reply back to the story's author as a direct message. Surfaces the
     * outcome via [StoriesUiState.dmEvent].
     */
    fun replyToStory(story: FeedStory, text: String) {
        val s = _state.value
        // Blank replies and overlapping sends are ignored; the shared dmSending flag also blocks a
        // reaction while a reply is pending.
        if (s.myUserId == 0 || s.dmSending || text.isBlank()) return
        _state.value = s.copy(dmSending = true, dmEvent = null)
        viewModelScope.launch {
            val r = extras.sendStoryReply(
                fromUserId = s.myUserId,
                fromUserName = s.myName,
                fromSchoolId = s.mySchoolId,
                toUserId = story.authorUserId,
                storyCaption = story.caption,
                replyText = text,
            )
            // A result that is neither Success nor Error leaves dmEvent null, so the UI shows
            // nothing.
            _state.value = _state.value.copy(
                dmSending = false,
                dmEvent = when (r) {
                    is ApiResult.Success -> StoryDmEvent.Sent(reaction = false)
                    is ApiResult.Error -> StoryDmEvent.Failed(r.message)
                    else -> null
                },
            )
        }
    }

    fun reactToStory(story: FeedStory, emoji: String) {
        val s = _state.value
        // Same guard as a reply, except that no emoji check is made.
        if (s.myUserId == 0 || s.dmSending) return
        _state.value = s.copy(dmSending = true, dmEvent = null)
        viewModelScope.launch {
            val r = extras.sendStoryReaction(
                fromUserId = s.myUserId,
                fromUserName = s.myName,
                fromSchoolId = s.mySchoolId,
                toUserId = story.authorUserId,
                emoji = emoji,
            )
            _state.value = _state.value.copy(
                dmSending = false,
                dmEvent = when (r) {
                    is ApiResult.Success -> StoryDmEvent.Sent(reaction = true)
                    is ApiResult.Error -> StoryDmEvent.Failed(r.message)
                    else -> null
                },
            )
        }
    }

    /**
     * Resets the one-shot reply/reaction result after the UI has shown it.
     */
    fun clearDmEvent() { _state.value = _state.value.copy(dmEvent = null) }

    /**
     * Admins may delete any story; everyone else only their own, matched by author id.
     */
    fun canDelete(story: FeedStory): Boolean = _state.value.isAdmin() || story.authorUserId == _state.value.myUserId

    fun deleteStory(story: FeedStory, onDone: (String?) -> Unit) {
        val s = _state.value
        if (s.myUserId == 0 || !canDelete(story)) return
        viewModelScope.launch {
            when (val r = repo.deleteStory(story.id, s.myUserId)) {
                is ApiResult.Success -> {
                    // Removes the story locally and drops any author group left empty, so the
                    // viewer never holds an empty group.
                    _state.value = _state.value.copy(
                        stories = _state.value.stories.map { g -> g.copy(stories = g.stories.filter { it.id != story.id }) }
                            .filter { it.stories.isNotEmpty() },
                    )
                    onDone(null)
                    // The follow-up refresh reconciles the local removal with the server.
                    refresh()
                }
                is ApiResult.Error -> onDone(r.message ?: "Could not delete story")
                else -> onDone("Could not delete story")
            }
        }
    }

    fun resolveUrl(path: String?): String? = repo.resolveMediaUrl(path)

    /**
     * Author name and photo come from that author's first story in input order; each group's
     * stories run oldest first, and a missing publishedAt counts as the epoch, so it sorts first.
     * Groups whose allViewed is false come ahead, then newer latest stories first. Example: A (all
     * viewed, latest 100s), B (unviewed, 50s), C (unviewed, 200s) sort as C, B, A, because false
     * sorts before true and -200 is less than -50.
     */
    private fun groupByAuthor(list: List<FeedStory>): List<StoryGroup> =
        list.groupBy { it.authorUserId }
            .map { (uid, stories) ->
                StoryGroup(uid, stories.first().authorName, stories.first().authorPhoto, stories.sortedBy { it.publishedAt ?: Instant.EPOCH })
            }
            // Unviewed authors first, freshest first.
            .sortedWith(compareBy<StoryGroup> { it.allViewed }.thenBy { -(it.stories.maxOfOrNull { s -> s.publishedAt?.epochSecond ?: 0L } ?: 0L) })
}
