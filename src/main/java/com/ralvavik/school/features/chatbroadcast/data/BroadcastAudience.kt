package com.ralvavik.school.features.chatbroadcast.data

/**
 * Defaults give an empty audience; classGroupIds never affect isEmpty.
 */
data class BroadcastAudience(
    val kinds: Set<BroadcastKind> = emptySet(),
    val classGroupIds: Set<Int> = emptySet(),
    val userIds: Set<Int> = emptySet(),
) {
    // Empty when only PICK kinds are selected and no individual users are chosen
    val isEmpty: Boolean get() = kinds.all { it == BroadcastKind.PICK } && userIds.isEmpty()
}
