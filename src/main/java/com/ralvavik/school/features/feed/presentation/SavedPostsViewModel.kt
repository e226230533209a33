package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import okhttp3.OkHttpClient

class SavedPostsViewModel @Inject constructor(
    repo: FeedExtrasRepository,
    session: SessionManager,
    httpClient: OkHttpClient,
) : PostGridViewModel(repo, session, httpClient) {
    init { start() }

    /**
     * True because this grid lists only saved posts, so a post that is unsaved no longer belongs
     * in it.
     */
    override val removeOnUnsave: Boolean
        get() = true

    /** Cached seed, each post flagged `stale`. */
    override suspend fun cached(userId: Int, schoolId: Int): List<FeedPost>? =
        repo.getCachedSaved(userId, schoolId)?.map { it.copy(stale = true) }

    /**
     * Results come straight from the repository, without the stale flag the cached seed gets.
     */
    override suspend fun fetch(userId: Int, schoolId: Int) = repo.getSavedPosts(userId, schoolId)
}
