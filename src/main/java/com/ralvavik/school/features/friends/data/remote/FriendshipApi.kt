/*
 * Retrofit declaration of the friendship endpoints. Every call is a suspend function and returns
 * its payload inside ApiResponseDto, so callers must run it in a coroutine. Read endpoints take
 * the user id as a path segment. Searches pass their inputs as query parameters. Actions POST a
 * serialized body, and all of them except sendRequest expect a Unit payload. The paths have no
 * leading slash, so Retrofit resolves them against the base URL's path.
 */
package com.ralvavik.school.features.friends.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.friends.data.remote.dto.BlockUserBody
import com.ralvavik.school.features.friends.data.remote.dto.BlockedUserDto
import com.ralvavik.school.features.friends.data.remote.dto.FriendDto
import com.ralvavik.school.features.friends.data.remote.dto.FriendRequestDto
import com.ralvavik.school.features.friends.data.remote.dto.FriendshipActionBody
import com.ralvavik.school.features.friends.data.remote.dto.FriendshipCountsDto
import com.ralvavik.school.features.friends.data.remote.dto.FriendshipIdResponse
import com.ralvavik.school.features.friends.data.remote.dto.PotentialFriendDto
import com.ralvavik.school.features.friends.data.remote.dto.SchoolPersonDto
import com.ralvavik.school.features.friends.data.remote.dto.SendFriendRequestBody
import com.ralvavik.school.features.friends.data.remote.dto.UnblockUserBody
import com.ralvavik.school.features.friends.data.remote.dto.UnfriendBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FriendshipApi {
    /**
     * When search is null, Retrofit leaves the query parameter out entirely, so the request has no
     * search filter.
     */
    @GET("api/Friendship/MyFriends/{userId}")
    suspend fun myFriends(@Path("userId") userId: Int, @Query("search") search: String? = null): ApiResponseDto<List<FriendDto>>

    @GET("api/Friendship/PendingForMe/{userId}")
    suspend fun pendingForMe(@Path("userId") userId: Int): ApiResponseDto<List<FriendRequestDto>>

    @GET("api/Friendship/PendingFromMe/{userId}")
    suspend fun pendingFromMe(@Path("userId") userId: Int): ApiResponseDto<List<FriendRequestDto>>

    @GET("api/Friendship/MyBlocks/{userId}")
    suspend fun myBlocks(@Path("userId") userId: Int): ApiResponseDto<List<BlockedUserDto>>

    @GET("api/Friendship/Counts/{userId}")
    suspend fun counts(@Path("userId") userId: Int): ApiResponseDto<FriendshipCountsDto>

    /**
     * Both ids and the search text are required. pageSize is always sent, and 50 is used when the
     * Kotlin caller passes nothing.
     */
    @GET("api/Friendship/SearchUsers")
    suspend fun searchUsers(
        @Query("meUserId") meUserId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("search") search: String,
        @Query("pageSize") pageSize: Int = 50,
    ): ApiResponseDto<List<PotentialFriendDto>>

    /** Search across every school the current user belongs to. */
    @GET("api/Friendship/SearchAllMySchools")
    suspend fun searchAllMySchools(
        @Query("search") search: String,
        @Query("pageSize") pageSize: Int = 60,
    ): ApiResponseDto<List<SchoolPersonDto>>

    /**
     * The new friendship's id comes back inside FriendshipIdResponse, unlike the other actions,
     * which return no payload.
     */
    @POST("api/Friendship/SendRequest")
    suspend fun sendRequest(@Body body: SendFriendRequestBody): ApiResponseDto<FriendshipIdResponse>

    /**
     * Accept and decline share the same body type and differ only by endpoint.
     */
    @POST("api/Friendship/Accept")
    suspend fun accept(@Body body: FriendshipActionBody): ApiResponseDto<Unit>

    @POST("api/Friendship/Decline")
    suspend fun decline(@Body body: FriendshipActionBody): ApiResponseDto<Unit>

    @POST("api/Friendship/Unfriend")
    suspend fun unfriend(@Body body: UnfriendBody): ApiResponseDto<Unit>

    /**
     * The block body also carries a school id and an optional reason, unlike unblock's separate
     * body type.
     */
    @POST("api/Friendship/Block")
    suspend fun block(@Body body: BlockUserBody): ApiResponseDto<Unit>

    @POST("api/Friendship/Unblock")
    suspend fun unblock(@Body body: UnblockUserBody): ApiResponseDto<Unit>
}
