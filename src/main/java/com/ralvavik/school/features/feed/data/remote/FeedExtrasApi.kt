/*
 * Declares suspend Retrofit endpoints for feed moderation, reports, saved posts, a user's own
 * posts and hashtags. The paths are relative, so they resolve against the base URL of whichever
 * Retrofit instance creates the interface. Every call returns an ApiResponseDto wrapper. Reads
 * return typed DTOs, while approve, reject and resolve return a raw JsonElement, so any JSON shape
 * in the response data is accepted.
 */
package com.ralvavik.school.features.feed.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Feed endpoints for post moderation, reports, saved posts, the author's
 * own posts and hashtags.
 *
 * All endpoints return [ApiResponseDto].
 */
interface FeedExtrasApi {

    // ── Moderation: posts ────────────────────────────────────────────
    @GET("api/feed/moderation/pending")
    suspend fun getPendingPosts(
        @Query("schoolId") schoolId: Int
    ): ApiResponseDto<List<FeedPostDto>>

    /**
     * Approve and reject take the same ReviewPostBody and differ only in the last path segment.
     * For example, approvePost(12, body) posts to api/feed/posts/12/approve, so swapping the two
     * calls reverses the decision.
     */
    @POST("api/feed/posts/{id}/approve")
    suspend fun approvePost(
        @Path("id") postId: Int,
        @Body req: ReviewPostBody
    ): ApiResponseDto<JsonElement>

    @POST("api/feed/posts/{id}/reject")
    suspend fun rejectPost(
        @Path("id") postId: Int,
        @Body req: ReviewPostBody
    ): ApiResponseDto<JsonElement>

    /**
     * Stats are scoped only by the schoolId query parameter.
     */
    @GET("api/feed/moderation/stats")
    suspend fun getModerationStats(
        @Query("schoolId") schoolId: Int
    ): ApiResponseDto<FeedModerationStatsDto>

    // ── Reports ──────────────────────────────────────────────────────
    @GET("api/feed/reports/pending")
    suspend fun getPendingReports(
        @Query("schoolId") schoolId: Int
    ): ApiResponseDto<List<FeedReportDto>>

    /**
     * The path id here is a report id, not a post id; resolveReport(7, body) posts to
     * api/feed/reports/7/resolve.
     */
    @POST("api/feed/reports/{id}/resolve")
    suspend fun resolveReport(
        @Path("id") reportId: Int,
        @Body req: ResolveReportBody
    ): ApiResponseDto<JsonElement>

    // ── Saved collections ─────────────────────────────────────────────
    @GET("api/feed/saved")
    suspend fun getSaved(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponseDto<List<FeedPostDto>>

    // ── Author's own posts ────────────────────────────────────────────
    @GET("api/feed/my-posts")
    suspend fun getMyPosts(
        @Query("userId") userId: Int,
        @Query("schoolId") schoolId: Int
    ): ApiResponseDto<List<FeedPostDto>>

    // ── Hashtags ──────────────────────────────────────────────────────
    @GET("api/feed/hashtags")
    suspend fun getTrendingHashtags(
        @Query("schoolId") schoolId: Int,
        @Query("top") top: Int = 15
    ): ApiResponseDto<List<FeedHashtagDto>>

    /**
     * Unlike getTrendingHashtags, this call sends no schoolId or top and is scoped only by the
     * post id in the path.
     */
    @GET("api/feed/posts/{id}/hashtags")
    suspend fun getPostHashtags(
        @Path("id") postId: Int
    ): ApiResponseDto<List<FeedHashtagDto>>
}
