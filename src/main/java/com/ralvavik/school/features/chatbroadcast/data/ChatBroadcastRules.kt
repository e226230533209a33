package com.ralvavik.school.features.chatbroadcast.data

import java.time.Duration
import java.time.format.DateTimeFormatter

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal object ChatBroadcastRules {
    /**
     * 1440 minutes is 24 hours.
     */
    val DELETE_WINDOW: Duration = Duration.ofMinutes(1440)

    val localFmt: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, HH:mm")

    /**
     * Build the platform audience document.
     *
     *   • `kinds` is a JSON array of kind keys; PICK is left out when there are no user ids;
     *   • `classGroupIds` / `userIds` are sorted numeric arrays.
     */
    fun audienceJson(audience: BroadcastAudience): JsonObject = buildJsonObject {
        // Ordering by ordinal keeps the output stable however the set iterates; PICK returns on
        // read whenever user ids exist.
        put("kinds", JsonArray(audience.kinds.filter { it != BroadcastKind.PICK || audience.userIds.isNotEmpty() }
            .sortedBy { it.ordinal }.map { JsonPrimitive(it.key) }))
        // Sorting makes equal audiences serialise to identical JSON.
        put("classGroupIds", JsonArray(audience.classGroupIds.sorted().map { JsonPrimitive(it) }))
        put("userIds", JsonArray(audience.userIds.sorted().map { JsonPrimitive(it) }))
    }

    /** Scheduled items can be cancelled unless the platform explicitly forbids deletion. */
    fun canCancel(item: BroadcastRow): Boolean =
        item.status == BroadcastStatus.SCHEDULED && item.canDelete != false
}
