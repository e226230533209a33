package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import okhttp3.OkHttpClient

/**
 * ViewModel for the viewer's own posts grid. A thin subclass of [PostGridViewModel] that overrides
 * only the two data-source hooks, and starts loading via [PostGridViewModel.start] on creation.
 */
class MyPostsViewModel @Inject constructor(
    repo: FeedExtrasRepository,
    session: SessionManager,
    httpClient: OkHttpClient,
) : PostGridViewModel(repo, session, httpClient) {

    /**
     * Loading starts when the ViewModel is created, so the screen does not need to trigger it.
     */
    init {
        start()
    }

    /**
     * Cached copy of the viewer's posts for this user and school.
     */
    override suspend fun cached(userId: Int, schoolId: Int): List<FeedPost> =
        repo.getCachedMyPosts(userId, schoolId)

    /**
     * Network load of the same posts; failures come back as an ApiResult value.
     */
    override suspend fun fetch(userId: Int, schoolId: Int): ApiResult<List<FeedPost>> =
        repo.getMyPosts(userId, schoolId)
}
