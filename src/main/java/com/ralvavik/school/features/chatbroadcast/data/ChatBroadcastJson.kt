package com.ralvavik.school.features.chatbroadcast.data

import com.ralvavik.school.core.time.parseApiInstant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/** Tolerant JSON access helpers. */
internal object ChatBroadcastJson {
    val json: Json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** Unwrap a `{ "data": … }` envelope to its inner payload. */
    fun unwrap(root: JsonElement?): JsonElement? {
        val obj = root as? JsonObject ?: return root
        val data = field(obj, "data") ?: return root
        // A null "data" gives back the whole envelope rather than null, so callers still get an
        // object to read fields from.
        if (data is JsonNull) return obj
        return data
    }

    fun parse(raw: String?): JsonElement? {
        if (raw.isNullOrBlank()) return null
        // Malformed JSON yields null instead of throwing.
        return runCatching { json.parseToJsonElement(raw) }.getOrNull()
    }

    /** Case-insensitive field lookup, tolerating underscore/camel aliases. */
    fun field(obj: JsonObject, vararg names: String): JsonElement? {
        for (n in names) {
            // An exact key wins; otherwise the first key in object order matching
            // case-insensitively, or with underscores removed, is used, so "user_ids" matches
            // "userIds".
            obj[n]?.let { return it }
            for ((k, v) in obj) {
                if (k.equals(n, ignoreCase = true) || k.replace("_", "").equals(n, ignoreCase = true)) return v
            }
        }
        return null
    }

    fun str(obj: JsonObject, vararg names: String): String? =
        (field(obj, *names) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull?.trim()?.ifEmpty { null }

    fun int(obj: JsonObject, vararg names: String): Int? {
        val p = field(obj, *names) as? JsonPrimitive ?: return null
        // Numbers sent as strings such as "12" are accepted; fractional or out-of-range values
        // give null.
        return p.intOrNull ?: p.contentOrNull?.toIntOrNull()
    }

    fun long(obj: JsonObject, vararg names: String): Long? {
        val p = field(obj, *names) as? JsonPrimitive ?: return null
        return p.longOrNull ?: p.contentOrNull?.toLongOrNull()
    }

    fun bool(obj: JsonObject, vararg names: String): Boolean? =
        (field(obj, *names) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.booleanOrNull

    fun ints(el: JsonElement?): Set<Int> =
        (el as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.intOrNull }?.toSet() ?: emptySet()

    /** Normalise an `audience` value that may be an object, a JSON string, or absent. */
    fun audience(raw: JsonElement?): BroadcastAudience? {
        val obj = when (raw) {
            is JsonObject -> raw
            is JsonPrimitive -> raw.contentOrNull?.let { parse(it) as? JsonObject }
            else -> null
        } ?: return null
        val kinds = (field(obj, "kinds") as? JsonArray)
            ?.mapNotNull { BroadcastKind.of((it as? JsonPrimitive)?.contentOrNull) }
            ?.toMutableSet() ?: mutableSetOf()
        val userIds = ints(field(obj, "userIds", "userids"))
        // Any user ids imply PICK, even when "kinds" omits it.
        if (userIds.isNotEmpty()) kinds += BroadcastKind.PICK
        return BroadcastAudience(
            kinds = kinds,
            classGroupIds = ints(field(obj, "classGroupIds", "classgroupids")),
            userIds = userIds,
        )
    }

    /** Best-effort (code, message) from an error body. */
    fun error(raw: String?): Pair<String?, String?> {
        val obj = parse(raw) as? JsonObject ?: return null to null
        return str(obj, "code", "error") to str(obj, "message", "title")
    }

    // The parsers below follow the bodies kept in chatcommon/data/ChatContactFunction.kt (branches 1, 2, 4, 5, 6).

    /** A delete answer carries nothing the app reads. */
    @Suppress("UNUSED_PARAMETER")
    fun parseDeleted(root: JsonElement?): Unit = Unit

    /** The id of a created broadcast; null when the body has neither id nor broadcastId. */
    fun parseSingle(root: JsonElement?): Long? =
        (unwrap(root) as? JsonObject)?.let { long(it, "id", "broadcastId") }

    /** Copies without a messageId are dropped; a missing broadcastId is 0 and a missing mine false. */
    fun parseRewardCopies(root: JsonElement?): List<BroadcastCopy> =
        (unwrap(root) as? JsonArray)?.mapNotNull { item ->
            val obj = item as? JsonObject ?: return@mapNotNull null
            val messageId = int(obj, "messageId") ?: return@mapNotNull null
            BroadcastCopy(messageId, long(obj, "broadcastId") ?: 0L, bool(obj, "mine") ?: false)
        } ?: emptyList()

    /** Null when the body is not an object. Kinds missing from the config default to on, except parents. */
    fun parseConfig(root: JsonElement?): BroadcastConfig? =
        (unwrap(root) as? JsonObject)?.let { obj ->
            val kindsObj = field(obj, "kinds") as? JsonObject
            val kinds = BroadcastKind.entries.filter { kind ->
                kindsObj?.let { (field(it, kind.key) as? JsonPrimitive)?.booleanOrNull } ?: (kind != BroadcastKind.PARENTS)
            }.toSet()
            // A missing limits object or field falls back to 1500 recipients and 4000 characters.
            val limits = field(obj, "limits") as? JsonObject
            BroadcastConfig(
                bool(obj, "enabled") ?: false,
                bool(obj, "canSend") ?: false,
                str(obj, "reason"),
                kinds,
                limits?.let { int(it, "maxRecipients") } ?: 1500,
                limits?.let { int(it, "maxTextLength") } ?: 4000,
            )
        }

    /** A bare array or one under broadcasts, items or rows; rows without an id are dropped. */
    fun parseBroadcasts(root: JsonElement?): List<BroadcastRow> {
        val array = when (val r = unwrap(root)) {
            is JsonArray -> r
            is JsonObject -> field(r, "broadcasts", "items", "rows") as? JsonArray
            else -> null
        }
        return array?.mapNotNull { item ->
            val obj = item as? JsonObject ?: return@mapNotNull null
            val id = long(obj, "id", "broadcastId") ?: return@mapNotNull null
            val attachment = field(obj, "attachment") as? JsonObject
            // Class names may be strings or objects with name or className; blank entries are left out.
            val classNames = (field(obj, "classNames", "classes") as? JsonArray)?.mapNotNull { e ->
                val content = (e as? JsonPrimitive)?.contentOrNull ?: (e as? JsonObject)?.let { str(it, "name", "className") }
                content?.trim()?.takeIf { it.isNotEmpty() }
            } ?: emptyList()
            val statusText = str(obj, "status")
            BroadcastRow(
                id,
                str(obj, "audienceLabel", "audienceText", "title", "label"),
                audience(field(obj, "audience")),
                classNames,
                str(obj, "text", "messageText"),
                attachment?.let { str(it, "attachmentType", "type") } ?: str(obj, "attachmentType", "messageType"),
                int(obj, "recipientCount", "count", "recipients") ?: 0,
                int(obj, "skippedCount", "skipped") ?: 0,
                int(obj, "delivered", "deliveredCount") ?: 0,
                int(obj, "read", "readCount") ?: 0,
                int(obj, "replies", "replyCount") ?: 0,
                BroadcastStatus.entries.firstOrNull { it.name.equals(statusText?.trim(), ignoreCase = true) } ?: BroadcastStatus.UNKNOWN,
                parseApiInstant(str(obj, "sendAt")),
                parseApiInstant(str(obj, "sentAt")),
                parseApiInstant(str(obj, "createdAt")),
                bool(obj, "canDelete"),
                parseApiInstant(str(obj, "deleteUntil")),
            )
        } ?: emptyList()
    }
}
