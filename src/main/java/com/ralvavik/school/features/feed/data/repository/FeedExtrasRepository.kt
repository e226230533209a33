package com.ralvavik.school.features.feed.data.repository

import android.content.Context
import android.net.Uri
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.feed.data.remote.FeedApi
import com.ralvavik.school.features.feed.data.remote.FeedExtrasApi
import com.ralvavik.school.features.feed.data.remote.FeedStoryApi
import com.ralvavik.school.features.feed.data.mapper.toDomain
import com.ralvavik.school.features.feed.data.remote.ResolveReportBody
import com.ralvavik.school.features.feed.data.remote.ReviewPostBody
import com.ralvavik.school.features.feed.data.remote.FeedHashtagDto
import com.ralvavik.school.features.feed.data.remote.dto.CreateStoryBody
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostDto
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.feed.domain.model.FeedPost
import java.time.Instant
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Feed work beside the main feed: saved posts, the viewer's own posts, hashtags, moderation,
 * video stories and story replies sent as direct messages.
 */
@Singleton
class FeedExtrasRepository @Inject constructor(
    private val api: FeedExtrasApi,
    internal val feedApi: FeedApi,
    private val storyApi: FeedStoryApi,
    private val feedRepo: FeedRepository,
    private val dmRepo: DirectMessageRepository,
    private val listCache: ListCache,
    @ApplicationContext private val appContext: Context,
) {
    private fun savedKey(userId: Int, schoolId: Int) = "feed:saved:$userId:$schoolId"
    private fun myPostsKey(userId: Int, schoolId: Int) = "feed:myPosts:$userId:$schoolId"
    private fun trendingKey(schoolId: Int) = "feed:hashtags:$schoolId"

    /** Runs one call; a refused answer becomes an Error with the server's message or [fallback]. */
    private suspend fun <T, R> call(fallback: String, block: suspend () -> ApiResponseDto<T>, map: suspend (T?) -> R): ApiResult<R> = try {
        val res = block()
        if (!res.success) ApiResult.Error(message = res.message ?: fallback) else ApiResult.Success(map(res.data))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** The viewer's saved posts; the list is cached for the next first paint. */
    suspend fun getSavedPosts(userId: Int, schoolId: Int): ApiResult<List<FeedPost>> =
        call("Failed to load saved posts", { api.getSaved(userId, schoolId) }) { list ->
            list.orEmpty().also { listCache.putList(savedKey(userId, schoolId), FeedPostDto.serializer(), it) }.map { it.toDomain() }
        }

    /** The cached saved posts, or null when none were stored. */
    suspend fun getCachedSaved(userId: Int, schoolId: Int): List<FeedPost>? =
        listCache.getList(savedKey(userId, schoolId), FeedPostDto.serializer())?.map { it.toDomain() }

    /** The viewer's own posts (any status); the list is cached for the next first paint. */
    suspend fun getMyPosts(userId: Int, schoolId: Int): ApiResult<List<FeedPost>> =
        call("Failed to load your posts", { api.getMyPosts(userId, schoolId) }) { list ->
            list.orEmpty().also { listCache.putList(myPostsKey(userId, schoolId), FeedPostDto.serializer(), it) }.map { it.toDomain() }
        }

    /** The cached own posts; empty when none were stored. */
    suspend fun getCachedMyPosts(userId: Int, schoolId: Int): List<FeedPost> =
        listCache.getList(myPostsKey(userId, schoolId), FeedPostDto.serializer())?.map { it.toDomain() }.orEmpty()

    /** The school's most used tags; the list is cached for the tag row. */
    suspend fun getTrendingHashtags(schoolId: Int, top: Int = 15): ApiResult<List<FeedHashtag>> =
        call("Failed to load hashtags", { api.getTrendingHashtags(schoolId, top) }) { list ->
            list.orEmpty().also { listCache.putList(trendingKey(schoolId), FeedHashtagDto.serializer(), it) }.map(::hashtag)
        }

    /** The cached trending tags, or null when none were stored. */
    suspend fun getCachedTrending(schoolId: Int): List<FeedHashtag>? =
        listCache.getList(trendingKey(schoolId), FeedHashtagDto.serializer())?.map(::hashtag)

    /** Feed posts whose caption carries #[tag] (case-insensitive), from the viewer's feed. */
    suspend fun getPostsForHashtag(userId: Int, schoolId: Int, tag: String): ApiResult<List<FeedPost>> {
        val re = Regex("#" + Regex.escape(tag.trimStart('#')) + "(?![\\p{L}\\p{N}_])", RegexOption.IGNORE_CASE)
        return call("Failed to load posts", { feedApi.getFeed(userId, schoolId, null, 100) }) { list ->
            list.orEmpty().filter { re.containsMatchIn(it.caption.orEmpty()) }.map { it.toDomain() }
        }
    }

    suspend fun getModerationStats(schoolId: Int): ApiResult<FeedModerationStats> =
        call("Failed to load stats", { api.getModerationStats(schoolId) }) {
            FeedModerationStats(it?.pending ?: 0, it?.approvedToday ?: 0, it?.rejectedToday ?: 0)
        }

    suspend fun getPendingPosts(schoolId: Int): ApiResult<List<FeedPost>> =
        call("Failed to load pending posts", { api.getPendingPosts(schoolId) }) { list -> list.orEmpty().map { it.toDomain() } }

    suspend fun getPendingReports(schoolId: Int): ApiResult<List<FeedReport>> =
        call("Failed to load reports", { api.getPendingReports(schoolId) }) { list ->
            list.orEmpty().map {
                FeedReport(it.id, it.targetType, it.targetId, it.reportedByUserId, it.reporterName, it.reason, it.description,
                    it.createdAt?.let { t -> runCatching { Instant.parse(t) }.getOrNull() })
            }
        }

    suspend fun approvePost(postId: Int, reviewerId: Int, notes: String?) =
        call("Failed to approve post", { api.approvePost(postId, ReviewPostBody(postId, reviewerId, notes)) }) { }

    suspend fun rejectPost(postId: Int, reviewerId: Int, notes: String?) =
        call("Failed to reject post", { api.rejectPost(postId, ReviewPostBody(postId, reviewerId, notes)) }) { }

    /** Closes a report; [action] is "dismiss" or "hide_post". */
    suspend fun resolveReport(reportId: Int, reviewerId: Int, action: String) =
        call("Failed to resolve report", { api.resolveReport(reportId, ResolveReportBody(reviewerId, action)) }) { }

    /** One post as [userId] sees it; an answer without a post is an Error. */
    suspend fun getPost(postId: Int, userId: Int): ApiResult<FeedPost> =
        when (val r = call("Failed to load post", { feedApi.getPost(postId, userId) }) { it?.post?.toDomain() }) {
            is ApiResult.Success -> r.data?.let { ApiResult.Success(it) } ?: ApiResult.Error(message = "Post not found")
            is ApiResult.Error -> r
            ApiResult.Loading -> ApiResult.Loading
        }

    fun resolveMediaUrl(path: String?): String = feedRepo.resolveMediaUrl(path)
    suspend fun getPostMedia(postId: Int): ApiResult<List<FeedPostMediaDto>> = feedRepo.getPostMedia(postId)
    suspend fun toggleLike(postId: Int, userId: Int, schoolId: Int) = feedRepo.toggleLike(postId, userId, schoolId)
    suspend fun toggleSave(postId: Int, userId: Int, schoolId: Int) = feedRepo.toggleSave(postId, userId, schoolId)
    suspend fun pinPost(postId: Int, userId: Int, pinned: Boolean) = feedRepo.pinPost(postId, userId, pinned)

    private fun hashtag(d: FeedHashtagDto) = FeedHashtag(d.id, d.tag, d.usageCount)

    /** True when the picked [uri] is a video (by its MIME type, else its name). */
    fun isVideoUri(uri: Uri): Boolean =
        (appContext.contentResolver.getType(uri) ?: feedRepo.guessMime(feedRepo.queryDisplayName(uri).orEmpty()))
            .startsWith("video/")

    /** Uploads the picked video and publishes it as a story; [onCaption] names the current step. */
    suspend fun createVideoStory(
        userId: Int,
        schoolId: Int,
        videoUri: Uri,
        caption: String?,
        visibility: String,
        autoApprove: Boolean,
        onCaption: (String) -> Unit,
        onProgress: (Int) -> Unit,
    ): ApiResult<Int> {
        onCaption("Preparing video…")
        val staged = feedRepo.stageMediaForUpload(listOf(videoUri)).firstOrNull()
            ?: return ApiResult.Error(message = "Could not read the selected video")
        return try {
            onCaption("Uploading…")
            onProgress(0)
            when (val up = feedRepo.upload(staged)) {
                is ApiResult.Success -> {
                    onProgress(100)
                    onCaption("Publishing…")
                    val res = storyApi.create(
                        CreateStoryBody(userId, schoolId, "video", up.data, caption = caption?.takeIf { it.isNotBlank() }, visibility = visibility, autoApprove = autoApprove),
                    )
                    if (res.success) ApiResult.Success(res.data ?: 0) else ApiResult.Error(message = res.message ?: "Failed to post story")
                }
                is ApiResult.Error -> up
                else -> ApiResult.Error(message = "Upload failed")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        } finally {
            feedRepo.discardStagedMedia(listOf(staged))
        }
    }

    /** Replies to a story: a direct message to its author quoting the story's caption. */
    suspend fun sendStoryReply(
        fromUserId: Int,
        fromUserName: String?,
        fromSchoolId: Int,
        toUserId: Int,
        storyCaption: String?,
        replyText: String,
    ): ApiResult<StoryDmResult> {
        val quote = storyCaption?.takeIf { it.isNotBlank() }?.let { "↩ “${it.take(80)}”\n" } ?: "↩ Story\n"
        return sendDm(fromUserId, fromUserName, fromSchoolId, toUserId, quote + replyText.trim())
    }

    /** Reacts to a story: the emoji is sent to its author as a direct message. */
    suspend fun sendStoryReaction(
        fromUserId: Int,
        fromUserName: String?,
        fromSchoolId: Int,
        toUserId: Int,
        emoji: String,
    ): ApiResult<StoryDmResult> = sendDm(fromUserId, fromUserName, fromSchoolId, toUserId, "$emoji ↩ Story")

    /** Queues the text as a direct message from [from] to [to] and sends it at once. */
    private suspend fun sendDm(from: Int, name: String?, schoolId: Int, to: Int, text: String): ApiResult<StoryDmResult> = try {
        val pendingId = dmRepo.enqueueLocalText(from, to, name.orEmpty(), text)
        when (val r = dmRepo.dispatchPendingText(pendingId, from, to, text, schoolId)) {
            is ApiResult.Success -> ApiResult.Success(StoryDmResult(r.data))
            is ApiResult.Error -> r
            ApiResult.Loading -> ApiResult.Loading
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }
}
