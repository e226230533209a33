/*
 * Declares the Retrofit endpoints of the feed feature: paging posts, reading and editing single
 * posts, likes, saves, pins, comments and their likes, views, polls, mention search, file upload,
 * reporting and post media. Every call is a suspend function that returns the ApiResponseDto
 * wrapper around its payload. The target post, comment or poll travels as a path segment. The
 * acting user and school travel as query parameters, or inside a body where a request DTO exists.
 */
package com.ralvavik.school.features.feed.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.feed.data.remote.dto.AddPostMediaBody
import com.ralvavik.school.features.feed.data.remote.dto.CreateCommentBody
import com.ralvavik.school.features.feed.data.remote.dto.CreateFeedPostBody
import com.ralvavik.school.features.feed.data.remote.dto.CreatePollBody
import com.ralvavik.school.features.feed.data.remote.dto.CreatePollResultDto
import com.ralvavik.school.features.feed.data.remote.dto.CreateReportBody
import com.ralvavik.school.features.feed.data.remote.dto.FeedCommentDto
import com.ralvavik.school.features.feed.data.remote.dto.FeedPersonDto
import com.ralvavik.school.features.feed.data.remote.dto.FeedPollDto
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostDetailDto
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostDto
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.feed.data.remote.dto.MentionUserDto
import com.ralvavik.school.features.feed.data.remote.dto.PollVoteBody
import com.ralvavik.school.features.feed.data.remote.dto.PollVoteResultDto
import com.ralvavik.school.features.feed.data.remote.dto.PollVoterDto
import com.ralvavik.school.features.feed.data.remote.dto.ToggleReactionBody
import com.ralvavik.school.features.feed.data.remote.dto.TrackViewBody
import com.ralvavik.school.features.feed.data.remote.dto.UpdateFeedPostBody
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface FeedApi {

    /**
     * Retrofit drops classGroupId and beforeId from the URL when they are null, so callers omit
     * them by leaving the defaults. pageSize is sent as 20 unless overridden.
     */
    @GET("api/feed")
    suspend fun getFeed(
        @Query("userId")       userId: Int,
        @Query("schoolId")     schoolId: Int,
        @Query("classGroupId") classGroupId: Int? = null,
        @Query("pageSize")     pageSize: Int = 20,
        @Query("beforeId")     beforeId: Int? = null
    ): ApiResponseDto<List<FeedPostDto>>

    /**
     * Unlike the list call, this returns the detail DTO. It takes the viewer's userId as a query
     * parameter alongside the post id in the path.
     */
    @GET("api/feed/posts/{id}")
    suspend fun getPost(
        @Path("id") postId: Int,
        @Query("userId") userId: Int
    ): ApiResponseDto<FeedPostDetailDto>

    /**
     * The payload is an Int. Media and polls are added through separate calls that take a post id
     * in their path.
     */
    @POST("api/feed/posts")
    suspend fun createPost(@Body req: CreateFeedPostBody): ApiResponseDto<Int>

    @PUT("api/feed/posts/{id}")
    suspend fun updatePost(
        @Path("id") postId: Int,
        @Body req: UpdateFeedPostBody
    ): ApiResponseDto<Boolean>

    /**
     * The acting user is passed as requestingUserId in the query rather than in a body, as with
     * deleteComment and pinPost.
     */
    @DELETE("api/feed/posts/{id}")
    suspend fun deletePost(
        @Path("id") postId: Int,
        @Query("requestingUserId") requestingUserId: Int
    ): ApiResponseDto<Boolean>

    @POST("api/feed/posts/{id}/media")
    suspend fun addPostMedia(
        @Path("id") postId: Int,
        @Body req: AddPostMediaBody
    ): ApiResponseDto<Int>

    /**
     * Takes a ToggleReactionBody, whereas toggleSave and toggleCommentLike pass user and school as
     * query parameters. All three return a String payload.
     */
    @POST("api/feed/posts/{id}/like")
    suspend fun toggleLike(
        @Path("id") postId: Int,
        @Body req: ToggleReactionBody
    ): ApiResponseDto<String>

    @POST("api/feed/posts/{id}/comments")
    suspend fun createComment(
        @Path("id") postId: Int,
        @Body req: CreateCommentBody
    ): ApiResponseDto<Int>

    /**
     * Comments page with a default of 30 per request. beforeId is left out of the URL when null,
     * the same as in getFeed.
     */
    @GET("api/feed/posts/{id}/comments")
    suspend fun getComments(
        @Path("id") postId: Int,
        @Query("pageSize") pageSize: Int = 30,
        @Query("beforeId") beforeId: Int? = null
    ): ApiResponseDto<List<FeedCommentDto>>

    @DELETE("api/feed/comments/{commentId}")
    suspend fun deleteComment(
        @Path("commentId") commentId: Int,
        @Query("requestingUserId") requestingUserId: Int
    ): ApiResponseDto<Boolean>

    /**
     * The payload is Unit, so only the wrapper's own fields carry the outcome.
     */
    @POST("api/feed/posts/{id}/view")
    suspend fun trackView(
        @Path("id") postId: Int,
        @Body req: TrackViewBody
    ): ApiResponseDto<Unit>

    @GET("api/feed/posts/{id}/likers")
    suspend fun getLikers(
        @Path("id") postId: Int
    ): ApiResponseDto<List<FeedPersonDto>>

    @GET("api/feed/posts/{id}/viewers")
    suspend fun getViewers(
        @Path("id") postId: Int
    ): ApiResponseDto<List<FeedPersonDto>>

    @POST("api/feed/posts/{id}/save")
    suspend fun toggleSave(
        @Path("id") postId: Int,
        @Query("userId")   userId: Int,
        @Query("schoolId") schoolId: Int
    ): ApiResponseDto<String>

    /**
     * pinned defaults to true, so a call without it sends pinned=true. Pass false explicitly to
     * send pinned=false.
     */
    @POST("api/feed/posts/{id}/pin")
    suspend fun pinPost(
        @Path("id") postId: Int,
        @Query("requestingUserId") requestingUserId: Int,
        @Query("pinned") pinned: Boolean = true
    ): ApiResponseDto<Boolean>

    /**
     * Returns a plain list of Int ids for one post, scoped by userId and schoolId.
     */
    @GET("api/feed/posts/{id}/comment-likes")
    suspend fun getMyCommentLikes(
        @Path("id") postId: Int,
        @Query("userId")   userId: Int,
        @Query("schoolId") schoolId: Int
    ): ApiResponseDto<List<Int>>

    @POST("api/feed/comments/{commentId}/like")
    suspend fun toggleCommentLike(
        @Path("commentId") commentId: Int,
        @Query("userId")   userId: Int,
        @Query("schoolId") schoolId: Int
    ): ApiResponseDto<String>

    @GET("api/feed/posts/{id}/poll")
    suspend fun getPoll(
        @Path("id") postId: Int,
        @Query("userId") userId: Int
    ): ApiResponseDto<FeedPollDto>

    @POST("api/feed/posts/{id}/poll")
    suspend fun createPoll(
        @Path("id") postId: Int,
        @Body req: CreatePollBody
    ): ApiResponseDto<CreatePollResultDto>

    /**
     * Voting addresses the poll by pollId, not by the post id used by getPoll and createPoll.
     */
    @POST("api/feed/polls/{pollId}/vote")
    suspend fun votePoll(
        @Path("pollId") pollId: Int,
        @Body req: PollVoteBody
    ): ApiResponseDto<PollVoteResultDto>

    /**
     * optionId is required, so voters are fetched one option at a time.
     */
    @GET("api/feed/polls/{pollId}/voters")
    suspend fun getPollVoters(
        @Path("pollId") pollId: Int,
        @Query("optionId") optionId: Int
    ): ApiResponseDto<List<PollVoterDto>>

    /* Recherche d'utilisateurs à mentionner */
    @GET("api/Friendship/SearchUsers")
    suspend fun searchMentionUsers(
        @Query("meUserId")  meUserId: Int,
        @Query("schoolId")  schoolId: Int,
        @Query("search")    search: String,
        @Query("pageSize")  pageSize: Int = 30
    ): ApiResponseDto<List<MentionUserDto>>

    /* Upload fichier (multipart) */
    @Multipart
    @POST("api/FileUpload/upload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part category: MultipartBody.Part
    ): ApiResponseDto<String>

    /*  Signalements / modération */
    @POST("api/feed/posts/{id}/report")
    suspend fun reportPost(
        @Path("id") postId: Int,
        @Body req: CreateReportBody
    ): ApiResponseDto<Int>

    /**
     * Uses the same posts/{id}/media route that addPostMedia POSTs to, here read with GET.
     */
    @GET("api/feed/posts/{id}/media")
    suspend fun getPostMedia(
        @Path("id") postId: Int
    ): ApiResponseDto<List<FeedPostMediaDto>>
}
