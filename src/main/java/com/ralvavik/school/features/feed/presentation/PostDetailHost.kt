package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.feed.domain.model.FeedPost
import okhttp3.OkHttpClient

/**
 * Operations a post detail view needs from whatever hosts it.
 */
interface PostDetailHost {
    /** Resolve a relative or absolute media URL to a full URL. */
    fun resolveUrl(path: String): String

    /** Fetch the full media list for a post. */
    suspend fun loadMedia(postId: Int): List<FeedPostMediaDto>

    /** Shared OkHttp client used for media playback. */
    val mediaHttpClient: OkHttpClient

    /** Like / unlike. */
    fun toggleLike(post: FeedPost)

    /** Save / unsave. */
    fun toggleSave(post: FeedPost)

    /** Pin / unpin the viewer's own post; hosts without pinning ignore it. */
    fun togglePin(post: FeedPost) {}
}
