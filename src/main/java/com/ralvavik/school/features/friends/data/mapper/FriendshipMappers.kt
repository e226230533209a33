/*
 * Converts friendship DTOs from network responses into domain models. Most fields are copied one
 * to one, and the counts fields lose their Count suffix. Timestamp strings go through the private
 * parser, so a missing or malformed time becomes null and the rest of the object still maps.
 */
package com.ralvavik.school.features.friends.data.mapper

import com.ralvavik.school.features.friends.data.remote.dto.BlockedUserDto
import com.ralvavik.school.features.friends.data.remote.dto.FriendDto
import com.ralvavik.school.features.friends.data.remote.dto.FriendRequestDto
import com.ralvavik.school.features.friends.data.remote.dto.FriendshipCountsDto
import com.ralvavik.school.features.friends.data.remote.dto.PotentialFriendDto
import com.ralvavik.school.features.friends.domain.model.BlockedUser
import com.ralvavik.school.features.friends.domain.model.Friend
import com.ralvavik.school.features.friends.domain.model.FriendRequest
import com.ralvavik.school.features.friends.domain.model.FriendshipCounts
import com.ralvavik.school.features.friends.domain.model.PotentialFriend
import java.time.Instant

/**
 * Yields null for a null string and for any text Instant.parse rejects, such as one without a Z or
 * offset, because runCatching catches the exception and getOrNull turns it into null.
 */
private fun String?.toInstantOrNull(): Instant? =
    this?.let { runCatching { Instant.parse(it) }.getOrNull() }

/**
 * friendsSince is null when the server omits it or sends an unparsable value.
 */
fun FriendDto.toDomain(): Friend = Friend(
    friendshipId = friendshipId,
    friendUserId = friendUserId,
    friendName = friendName,
    friendRole = friendRole,
    friendsSince = friendsSince.toInstantOrNull(),
)

fun FriendRequestDto.toDomain(): FriendRequest = FriendRequest(
    friendshipId = friendshipId,
    requesterUserId = requesterUserId,
    requesterName = requesterName,
    requesterRole = requesterRole,
    createdAt = createdAt.toInstantOrNull(),
)

/**
 * The three relationship flags are copied as sent, and no check is made that they agree with each
 * other.
 */
fun PotentialFriendDto.toDomain(): PotentialFriend = PotentialFriend(
    userId = userId,
    fullName = fullName,
    role = role,
    isFriend = isFriend,
    pendingFromMe = pendingFromMe,
    pendingForMe = pendingForMe,
)

/**
 * Each count is copied unchanged, so a zero or any other value from the server passes straight
 * through.
 */
fun FriendshipCountsDto.toDomain(): FriendshipCounts = FriendshipCounts(
    pendingForMe = pendingForMeCount,
    pendingFromMe = pendingFromMeCount,
    friends = friendCount,
    blocked = blockedCount,
)

/**
 * createdAt follows the same null-on-failure rule as the other timestamps.
 */
fun BlockedUserDto.toDomain(): BlockedUser = BlockedUser(
    blockId = blockId,
    blockedUserId = blockedUserId,
    blockedName = blockedName,
    blockedRole = blockedRole,
    reason = reason,
    createdAt = createdAt.toInstantOrNull(),
)
