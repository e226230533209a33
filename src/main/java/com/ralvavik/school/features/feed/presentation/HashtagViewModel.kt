/*
 * Loads trending hashtags for the signed-in user's school and the posts under one chosen hashtag,
 * reusing PostGridViewModel's post state. Init calls the inherited start(), then fills tag state
 * from cache and then the network. select() records a tag and loads its posts. fetch reads the
 * selected tag, so base-class loads follow the current selection.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class HashtagViewModel @Inject constructor(
    repo: FeedExtrasRepository, session: SessionManager, httpClient: OkHttpClient,
) : PostGridViewModel(repo, session, httpClient) {
    private val _tags = MutableStateFlow(HashtagUiState())
    val tags: StateFlow<HashtagUiState> = _tags.asStateFlow()

    /**
     * Holds the latest select() load, so a newer selection cancels the older one before its result
     * can overwrite posts.
     */
    private var loadJob: Job? = null
    init {
        start()
        viewModelScope.launch {
            val me = session.currentUser() ?: return@launch
            // A cached list is shown only when it is non-empty; otherwise tagsLoading stays true
            // until the network call returns.
            repo.getCachedTrending(me.schoolId)?.let {
                if (it.isNotEmpty()) _tags.value = _tags.value.copy(tagsLoading = false, tags = it)
            }
            // On any non-success result, loading just ends and the cached tags already shown are
            // kept.
            when (val r = repo.getTrendingHashtags(me.schoolId, 15)) {
                is ApiResult.Success -> _tags.value = _tags.value.copy(tagsLoading = false, tags = r.data)
                else -> _tags.value = _tags.value.copy(tagsLoading = false)
            }
        }
    }

    override suspend fun fetch(userId: Int, schoolId: Int): ApiResult<List<FeedPost>> {
        // With no tag selected, returns an empty success without calling the repository.
        val sel = _tags.value.selected ?: return ApiResult.Success(emptyList())
        return repo.getPostsForHashtag(userId, schoolId, sel)
    }

    /**
     * Returning null means no cached posts are offered for hashtag feeds.
     */
    override suspend fun cached(userId: Int, schoolId: Int): List<FeedPost>? = null

    fun select(tag: String) {
        // For example, " #math " becomes "math", while "#" becomes empty and is ignored.
        val t = tag.trim().trimStart('#')
        if (t.isEmpty()) return
        _tags.value = _tags.value.copy(selected = t)
        val s = _state.value
        loadJob?.cancel()
        _state.value = s.copy(loading = true, error = null, posts = emptyList())
        loadJob = viewModelScope.launch {
            val me: Int; val sch: Int
            // A myUserId of 0 is treated as not yet known, so the ids come from the session
            // instead.
            if (s.myUserId != 0) { me = s.myUserId; sch = s.mySchoolId }
            else {
                val user = session.currentUser()
                    ?: run { _state.value = _state.value.copy(loading = false, error = "Not logged in"); return@launch }
                me = user.id; sch = user.schoolId
            }
            when (val r = repo.getPostsForHashtag(me, sch, t)) {
                is ApiResult.Success -> _state.value = _state.value.copy(loading = false, posts = r.data)
                is ApiResult.Error -> _state.value = _state.value.copy(loading = false, error = r.message)
                else -> _state.value = _state.value.copy(loading = false)
            }
        }
    }
}
