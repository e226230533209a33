/*
 * Wraps the friendship endpoints of FriendshipApi and turns each response envelope into an
 * ApiResult. Every public method runs its request inside the private call helper, which converts
 * thrown exceptions into ApiResult.Error but lets coroutine cancellation propagate. Read methods
 * map DTO lists to domain models and sort them locally. Write methods build a request body and
 * report only success or failure, except sendRequest, which returns the new friendship id. The
 * only field is the injected api, so the repository itself imposes no order on calls.
 */
package com.ralvavik.school.features.friends.data.repository

import com.ralvavik.school.features.friends.data.mapper.toDomain
import com.ralvavik.school.features.friends.data.remote.FriendshipApi
import com.ralvavik.school.features.friends.data.remote.dto.BlockUserBody
import com.ralvavik.school.features.friends.data.remote.dto.FriendshipActionBody
import com.ralvavik.school.features.friends.data.remote.dto.FriendshipCountsDto
import com.ralvavik.school.features.friends.data.remote.dto.SchoolPersonDto
import com.ralvavik.school.features.friends.data.remote.dto.SendFriendRequestBody
import com.ralvavik.school.features.friends.data.remote.dto.UnblockUserBody
import com.ralvavik.school.features.friends.data.remote.dto.UnfriendBody
import com.ralvavik.school.features.friends.domain.model.BlockedUser
import com.ralvavik.school.features.friends.domain.model.Friend
import com.ralvavik.school.features.friends.domain.model.FriendRequest
import com.ralvavik.school.features.friends.domain.model.FriendshipCounts
import com.ralvavik.school.features.friends.domain.model.PotentialFriend
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance serves all callers; it keeps no mutable fields, so sharing it shares only
 * the api.
 */
@Singleton
class FriendshipRepository @Inject constructor(
    private val api: FriendshipApi
) {

    // ── Reads ───────────────────────────────────────────────────

    suspend fun myFriends(userId: Int, search: String? = null): ApiResult<List<Friend>> =
        call {
            // A blank search is sent as null, so whitespace such as "  " reaches the server as no
            // filter at all.
            val r = api.myFriends(userId, search?.takeIf { it.isNotBlank() })
            // A failed envelope becomes an Error carrying the server message, or "Failed" when the
            // server gives none.
            if (!r.success) return@call ApiResult.Error(message = r.message ?: "Failed")
            // Null data counts as an empty list, and sorting by friendName is done here, so any
            // server order is discarded.
            ApiResult.Success((r.data ?: emptyList()).map { it.toDomain() }.sortedBy { it.friendName })
        }

    suspend fun pendingForMe(userId: Int): ApiResult<List<FriendRequest>> =
        call {
            val r = api.pendingForMe(userId)
            if (!r.success) return@call ApiResult.Error(message = r.message ?: "Failed")
            // Ordering is by createdAt descending, the reverse of that field's natural order.
            ApiResult.Success((r.data ?: emptyList()).map { it.toDomain() }
                .sortedByDescending { it.createdAt })
        }

    suspend fun blocked(userId: Int): ApiResult<List<BlockedUser>> =
        call {
            val r = api.myBlocks(userId)
            if (!r.success) return@call ApiResult.Error(message = r.message ?: "Failed")
            ApiResult.Success((r.data ?: emptyList()).map { it.toDomain() }
                .sortedBy { it.blockedName })
        }

    suspend fun searchAllMySchools(query: String): ApiResult<List<SchoolPersonDto>> =
        call {
            // A blank query returns an empty success without a network call; otherwise the query
            // is trimmed, so " ana " is sent as "ana".
            if (query.isBlank()) return@call ApiResult.Success(emptyList())
            val r = api.searchAllMySchools(query.trim())
            if (!r.success) return@call ApiResult.Error(message = r.message ?: "Failed")
            // Unlike the other reads, results are returned as DTOs without mapping or sorting.
            ApiResult.Success(r.data ?: emptyList())
        }

    suspend fun searchUsers(
        meUserId: Int,
        schoolId: Int,
        query: String,
    ): ApiResult<List<PotentialFriend>> =
        call {
            // The same blank-query short-circuit and trimming apply as in searchAllMySchools.
            if (query.isBlank()) return@call ApiResult.Success(emptyList())
            val r = api.searchUsers(meUserId, schoolId, query.trim())
            if (!r.success) return@call ApiResult.Error(message = r.message ?: "Failed")
            ApiResult.Success((r.data ?: emptyList()).map { it.toDomain() })
        }

    suspend fun counts(userId: Int): ApiResult<FriendshipCounts> =
        call {
            val r = api.counts(userId)
            if (!r.success) return@call ApiResult.Error(message = r.message ?: "Failed")
            // Missing counts data falls back to a default-constructed FriendshipCountsDto instead
            // of an error.
            ApiResult.Success((r.data ?: FriendshipCountsDto()).toDomain())
        }

    // ── Writes ──────────────────────────────────────────────────

    suspend fun sendRequest(
        meUserId: Int,
        otherUserId: Int,
        schoolId: Int,
    ): ApiResult<Int> =
        call {
            val r = api.sendRequest(SendFriendRequestBody(meUserId, otherUserId, schoolId))
            // Success needs both the flag and a body, so a successful envelope with null data
            // still becomes an Error with the "Send failed" fallback.
            if (r.success && r.data != null) ApiResult.Success(r.data.friendshipId)
            else ApiResult.Error(message = r.message ?: "Send failed")
        }

    suspend fun accept(friendshipId: Int, byUserId: Int): ApiResult<Unit> =
        call {
            val r = api.accept(FriendshipActionBody(friendshipId, byUserId))
            // Only the success flag is checked; any payload is ignored, and the same pattern holds
            // for the other Unit writes.
            if (r.success) ApiResult.Success(Unit)
            else ApiResult.Error(message = r.message ?: "Accept failed")
        }

    suspend fun decline(friendshipId: Int, byUserId: Int): ApiResult<Unit> =
        call {
            val r = api.decline(FriendshipActionBody(friendshipId, byUserId))
            if (r.success) ApiResult.Success(Unit)
            else ApiResult.Error(message = r.message ?: "Decline failed")
        }

    suspend fun unfriend(meUserId: Int, otherUserId: Int): ApiResult<Unit> =
        call {
            val r = api.unfriend(UnfriendBody(meUserId, otherUserId))
            if (r.success) ApiResult.Success(Unit)
            else ApiResult.Error(message = r.message ?: "Unfriend failed")
        }

    suspend fun block(
        meUserId: Int,
        otherUserId: Int,
        schoolId: Int,
        reason: String? = null,
    ): ApiResult<Unit> =
        call {
            val r = api.block(BlockUserBody(meUserId, otherUserId, schoolId, reason))
            if (r.success) ApiResult.Success(Unit)
            else ApiResult.Error(message = r.message ?: "Block failed")
        }

    suspend fun unblock(meUserId: Int, otherUserId: Int): ApiResult<Unit> =
        call {
            val r = api.unblock(UnblockUserBody(meUserId, otherUserId))
            if (r.success) ApiResult.Success(Unit)
            else ApiResult.Error(message = r.message ?: "Unblock failed")
        }

    // Turns thrown exceptions into ApiResult.Error; I/O failures get a fixed offline message.
    private inline fun <T> call(
        block: () -> ApiResult<T>,
    ): ApiResult<T> = try {
        // Because call is inline, the return@call exits in each lambda end the lambda with that
        // value, and that value becomes the result here.
        block()
    } catch (e: IOException) {
        // An IOException never reaches toUserMessage; it always yields this fixed offline text.
        ApiResult.Error(message = "No internet connection.")
    } catch (e: CancellationException) {
        // CancellationException is itself an Exception, so it must be caught and rethrown before
        // the generic clause, or cancelled coroutines would report an error instead of stopping.
        throw e
    } catch (e: Exception) {
        // Any other exception is turned into display text by toUserMessage.
        ApiResult.Error(message = e.toUserMessage())
    }
}
