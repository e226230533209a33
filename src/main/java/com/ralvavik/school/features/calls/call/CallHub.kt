/*
 * Turns Hub pushes, each a JSON object plus an event name, into `CallSignal` values and broadcasts
 * them on a buffered shared flow. `onHubEvent` requires a readable `callId`, `decode` picks the
 * signal type by name and checks its required members, and the result is emitted without
 * suspending. The small read helpers treat missing, JSON-null or wrongly typed members as absent
 * or false instead of throwing. The hub also exposes `reconnected`, `recheck` and `inCall` flows.
 * The mutable backing fields of `recheck` and `inCall` are internal, so other code in the module
 * can write them.
 */
package com.ralvavik.school.features.calls.call

import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.calls.data.absolute
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Decodes the call events pushed over the Hub into [CallSignal]s.
 */
@Singleton
class CallHub @Inject constructor() {
    /**
     * There is no replay, so a signal emitted while nothing collects is lost. Up to 32 signals can
     * wait for slow collectors. Once that buffer is full, `tryEmit` returns false and the signal
     * is dropped.
     */
    private val _events = MutableSharedFlow<CallSignal>(extraBufferCapacity = 32)

    /** Every call signal decoded from the Hub. */
    val events: SharedFlow<CallSignal> = _events.asSharedFlow()

    private val _reconnected = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val reconnected: SharedFlow<Unit> = _reconnected.asSharedFlow()

    internal val _recheck = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val recheck: SharedFlow<Unit> = _recheck.asSharedFlow()

    /**
     * Starts as false until other code in the module sets it.
     */
    internal val _inCall = MutableStateFlow(false)
    val inCall: StateFlow<Boolean> = _inCall.asStateFlow()

    /**
     * Hands one Hub push named [name] in. Frames without a `callId`, with an unknown name or missing
     * required members are dropped.
     */
    fun onHubEvent(payload: JsonObject, name: String) {
        // Accepts a JSON number or a numeric string, so `42` and `"42"` both give 42. A missing,
        // null or non-numeric `callId` such as `"abc"` drops the whole frame.
        val callId = payload["callId"].readLong() ?: return
        val signal = decode(payload, name, callId) ?: return
        // The boolean result of `tryEmit` is ignored, so an overflowing signal vanishes silently.
        _events.tryEmit(signal)
    }

    /**
     * Decode the Hub payload into a [CallSignal]. Unknown events return null.
     */
    private fun decode(payload: JsonObject, name: String, callId: Long): CallSignal? = when (name) {
        "call.incoming" -> {
            // An incoming ring needs `caller` to be a JSON object; any other shape drops the
            // frame.
            val caller = payload.get("caller")?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
            val peerUserId = caller["userId"].readLong() ?: return null
            // A missing or unparseable `ringUntil` gives `ringUntilMs` 0. `waiting` is true only
            // for `true` or `"1"`-style values, as decided by `readBoolean`.
            val invite = CallInvite(
                callId = callId,
                peerUserId = peerUserId.toInt(),
                peerName = caller["name"].readString() ?: "",
                peerRole = caller["subtitle"].readString(),
                peerImageUrl = caller["photoUrl"].readString().absolute(),
                ringUntilMs = parseApiInstant(payload["ringUntil"].readString())?.toEpochMilli() ?: 0L,
                waiting = payload["waiting"].readBoolean(),
            )
            CallSignal.Incoming(invite)
        }
        "call.accepted" -> CallSignal.Accepted(callId, payload["deviceId"].readString())
        "call.declined" -> CallSignal.Declined(callId)
        "call.cancelled" -> CallSignal.Cancelled(callId, payload["reason"].readString())
        "call.busy" -> CallSignal.Busy(callId)
        "call.ended" -> CallSignal.Ended(
            callId = callId,
            status = payload["status"].readString(),
            endReason = payload["endReason"].readString(),
            outcome = payload["outcome"].readString(),
            outcomeText = payload["outcomeText"].readString(),
            durationSeconds = payload["durationSeconds"].readLong()?.toInt() ?: 0,
            askRating = if (payload.has("askRating")) payload["askRating"].readBoolean() else null,
        )
        "call.tracks" -> {
            // `sessionId` is required, but a missing or non-array `tracks` just yields an empty
            // list.
            val sessionId = payload["sessionId"].readString() ?: return null
            // Each entry is either a track name or an object with a `trackName` member; unreadable
            // or blank entries are skipped.
            val tracks = payload.get("tracks")
                ?.takeIf { it.isJsonArray }
                ?.asJsonArray
                ?.mapNotNull { elem ->
                    runCatching {
                        // `asJsonObject` throws on an array and `asString` throws on an object,
                        // hence the `runCatching`. For example, `["a", {"trackName":"b"}, 5, []]`
                        // gives `["a", "b", "5"]`.
                        if (elem.isJsonPrimitive) elem.asString else elem.asJsonObject.get("trackName")?.asString
                    }.getOrNull()?.takeIf { it.isNotBlank() }
                }
                ?: emptyList()
            CallSignal.Tracks(callId, sessionId, tracks)
        }
        "call.missed" -> CallSignal.Missed(callId, payload["missedCount"].readLong()?.toInt())
        "call.ringing" -> CallSignal.Ringing(callId, payload["waiting"].readBoolean())
        "call.peer_state" -> CallSignal.PeerState(
            callId,
            payload["state"].readString()?.lowercase() ?: return null,
            payload["text"].readString(),
        )
        "call.reply" -> CallSignal.Reply(callId, payload["text"].readString() ?: payload["message"].readString() ?: return null)
        else -> null
    }

    /**
     * The `when` in `decode` handles exactly these names, so any change must be made in both
     * places.
     */
    companion object {
        /** Every Hub event this hub decodes. */
        val EVENTS = listOf(
            "call.incoming",
            "call.accepted",
            "call.declined",
            "call.cancelled",
            "call.busy",
            "call.ended",
            "call.tracks",
            "call.missed",
            "call.ringing",
            "call.peer_state",
            "call.reply",
        )

        /**
         * Numbers come back as their text, so `12` gives `"12"`. Blank strings such as `"  "`,
         * objects and arrays give null.
         */
        private fun JsonElement?.readString(): String? =
            this?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }

        /**
         * True only when the trimmed, lowercased text is `"true"` or `"1"`. JSON `true`, `" TRUE
         * "` and `1` all count, while `1.0`, objects, null and missing members give false.
         */
        private fun JsonElement?.readBoolean(): Boolean =
            runCatching {
                this?.takeIf { !it.isJsonNull && it.isJsonPrimitive }
                    ?.asString?.trim()?.lowercase()
                    .orEmpty()
                    .let { it == "true" || it == "1" }
            }.getOrDefault(false)

        /**
         * Trimmed text must parse as a whole long, so `" 7 "` gives 7. `"1.5"`, objects and
         * out-of-range values throw inside `runCatching` and give null.
         */
        private fun JsonElement?.readLong(): Long? =
            runCatching { this?.takeIf { !it.isJsonNull }?.asString?.trim()?.toLong() }.getOrNull()
    }
}
