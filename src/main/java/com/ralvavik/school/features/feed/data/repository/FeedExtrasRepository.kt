package com.ralvavik.school.features.feed.data.repository

import android.content.Context
import android.net.Uri
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.feed.data.remote.FeedApi
import com.ralvavik.school.features.feed.data.remote.FeedExtrasApi
import com.ralvavik.school.features.feed.data.remote.FeedStoryApi
import com.ralvavik.school.features.feed.data.remote.dto.CreateStoryBody
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/** Feed work beside the main feed: video stories and story replies sent as direct messages. */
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
