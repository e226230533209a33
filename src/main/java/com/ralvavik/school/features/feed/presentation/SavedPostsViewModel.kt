/*
 * Adapts PostGridViewModel to show saved posts: the cached and fetched lists come from the
 * repository's saved-post calls for a user and school. Unsaving a post removes it from this list.
 */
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
    /**
     * start() runs during construction, so loading begins before any caller touches the ViewModel.
     */
    init { start() }

    /**
     * Always true here, because every post in this list is a saved one.
     */
    override val removeOnUnsave: Boolean
        get() = true

    /** Cached seed shown until the network answers. */
    override suspend fun cached(userId: Int, schoolId: Int): List<FeedPost>? =
        repo.getCachedSaved(userId, schoolId)

    /** Results come straight from the repository. */
    override suspend fun fetch(userId: Int, schoolId: Int) = repo.getSavedPosts(userId, schoolId)
}
