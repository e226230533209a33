/*
 * Stand-in endpoints of the Calls tab: the call gate (api/Calls/config, on for the user types in
 * the seed's callSettings), the signed-in user's call log (api/Calls, newest first, before-cursor),
 * the people one may call (api/Calls/contacts), clearing the missed badge and starting a call, which
 * adds a ringing call to the store (a busy one while the callee's phone already rings), so the next log
 * read shows it. The call's signalling (read one call, ringing, accept, decline, end, heartbeat, state,
 * reply) moves that stored call along: ringing -> answered -> ended (with its talk time; failed when the
 * app ends it for failed media), or declined / missed, keeps who holds it and the reply sent,
 * and tells the other party over /hubs/notifications (call.incoming, call.ringing, call.accepted, ...);
 * the caller's device following its call (interested) and each side's rating are kept on the call.
 * No media relay (SFU) runs here: rtc/session and rtc/prewarm are not served; ice gives the ICE servers of the
 * setting school.stub.iceServers (URLs, comma-separated; none set gives an empty list).
 * Callers of the types in the seed's call hours may call only within them (UTC, the stand-in's clock).
 */
package com.ralvavik.school.stubs

import java.time.Instant
import java.time.LocalTime
import java.time.ZoneOffset

internal fun SchoolServer.callsEndpoints() {
    fun callsOn(u: User) = u.userTypeId in store.callSettings.enabledUserTypes
    fun peer(u: User) = mapOf("userId" to u.id, "name" to u.fullName, "photoUrl" to u.imageUrl,
        "role" to store.typeName(u.userTypeId).lowercase(), "subtitle" to store.typeName(u.userTypeId))
    /** Whether [u]'s calls are open now: always, unless the call hours name [u]'s type. */
    fun hoursOpen(u: User): Boolean {
        val h = store.callSettings.hours?.takeIf { u.userTypeId in it.userTypes } ?: return true
        val t = Instant.ofEpochSecond(now()).atZone(ZoneOffset.UTC)
        return t.dayOfWeek.value in h.days && t.toLocalTime() >= LocalTime.parse(h.from) && t.toLocalTime() < LocalTime.parse(h.to)
    }
    fun hoursText(u: User) = store.callSettings.hours?.takeIf { u.userTypeId in it.userTypes }?.text
    /** Pushes `call.<event>` about [c] to its other party than [me]. */
    fun tell(c: CallRecord, me: User, event: String, extra: Map<String, Any?> = emptyMap()) =
        hubs.toUser("notifications", if (c.callerUserId == me.id) c.calleeUserId else c.callerUserId, "call.$event",
            mapOf("callId" to c.id) + extra)
    fun dto(c: CallRecord, me: User): Map<String, Any?> {
        val out = c.callerUserId == me.id
        return mapOf("id" to c.id, "kind" to c.kind, "status" to c.status, "direction" to if (out) "out" else "in",
            "missed" to (!out && c.status == "missed"), "peer" to store.user(if (out) c.calleeUserId else c.callerUserId)?.let(::peer),
            "startedAt" to c.startedAt, "answeredAt" to c.answeredAt, "durationSeconds" to c.durationSeconds, "heldBy" to c.heldBy,
            "ringUntil" to Instant.parse(c.startedAt).plusSeconds(store.callSettings.ringSeconds.toLong()).toString())
    }
    fun refuse(code: Int, reason: String, message: String) =
        json(code, mapOf("success" to false, "code" to reason, "message" to message))

    get("api/Calls/config") {
        val missed = store.liveCalls.count { it.calleeUserId == me.id && it.status == "missed" && !it.missedSeen }
        val h = store.callSettings.hours?.takeIf { me.userTypeId in it.userTypes }
        ok(mapOf("enabled" to callsOn(me), "missedCount" to missed, "ringSeconds" to store.callSettings.ringSeconds,
            "isStudent" to (store.typeName(me.userTypeId) == "Student"),
            "hours" to h?.let { mapOf("enabled" to true, "openNow" to hoursOpen(me), "hoursText" to it.text,
                "fromTime" to it.from, "toTime" to it.to, "days" to it.days.joinToString(",")) }))
    }
    get("api/Calls") {
        val before = query("before")?.toLong() ?: Long.MAX_VALUE
        val limit = query("limit")?.toInt() ?: 50
        ok(store.liveCalls.filter { (it.callerUserId == me.id || it.calleeUserId == me.id) && it.id < before }
            .sortedByDescending { it.id }.take(limit).map { dto(it, me) })
    }
    get("api/Calls/contacts") {
        val q = query("q")?.trim().orEmpty()
        val limit = query("limit")?.toInt() ?: 200
        ok(store.users.filter { it.id != me.id && callsOn(it) && it.fullName.contains(q, ignoreCase = true) }
            .take(limit).map { peer(it) + if (hoursOpen(me)) mapOf("allowedNow" to true)
                else mapOf("allowedNow" to false, "code" to "outside_hours", "hoursText" to hoursText(me),
                    "lockedReason" to "Calls are open ${hoursText(me)}.") })
    }
    post("api/Calls/missed/seen") {
        store.liveCalls.filter { it.calleeUserId == me.id && it.status == "missed" }.forEach { it.missedSeen = true }
        ok(null)
    }
    post("api/Calls/start") {
        val callee = store.user(int("calleeUserId") ?: 0)
        when {
            !callsOn(me) -> refuse(403, "calls_off", "Calls are not open for your school.")
            callee == null -> refuse(404, "not_found", "This person is not available.")
            callee.id == me.id -> refuse(400, "self", "You can't call yourself.")
            !callsOn(callee) -> refuse(403, "callee_calls_off", "Calls are not open at this person's school.")
            !hoursOpen(me) -> refuse(403, "outside_hours", "Calls are open ${hoursText(me)}.")
            else -> {
                // A callee already in a call that rings (to or from them) is busy: the call is logged as busy, nothing rings.
                val busy = store.liveCalls.any { it.status == "ringing" && callee.id in setOf(it.callerUserId, it.calleeUserId) &&
                    Instant.parse(it.startedAt).epochSecond + store.callSettings.ringSeconds > now() }
                val c = CallRecord(store.ids.incrementAndGet().toLong(), me.id, callee.id, str("kind") ?: "audio",
                    if (busy) "busy" else "ringing", Instant.ofEpochSecond(now()).toString())
                store.liveCalls += c
                val d = dto(c, me)
                if (!busy) tell(c, me, "incoming", mapOf("caller" to peer(me), "ringUntil" to d["ringUntil"]))
                ok(d)
            }
        }
    }
    /** The stored call [id] if the signed-in user is on it. */
    fun SchoolServer.Call.mine(): CallRecord? = store.liveCalls.firstOrNull {
        it.id == path("id").toLong() && (it.callerUserId == me.id || it.calleeUserId == me.id)
    }
    fun SchoolServer.Call.notFound() = refuse(404, "not_found", "This call is over.")
    // Before api/Calls/{id}, which would take "ice" for a call id.
    get("api/Calls/ice") {
        val urls = System.getProperty("school.stub.iceServers").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        ok(mapOf("iceServers" to if (urls.isEmpty()) emptyList() else listOf(mapOf("urls" to urls,
            "username" to System.getProperty("school.stub.iceUsername"), "credential" to System.getProperty("school.stub.iceCredential")))))
    }
    get("api/Calls/{id}") { mine()?.let { ok(dto(it, me)) } ?: notFound() }
    post("api/Calls/{id}/ringing") { mine()?.let { tell(it, me, "ringing"); ok(null) } ?: notFound() }
    post("api/Calls/{id}/accept") {
        val c = mine() ?: return@post notFound()
        if (c.calleeUserId != me.id || c.status != "ringing") return@post refuse(409, "not_ringing", "This call is no longer ringing.")
        c.status = "answered"
        c.answeredAt = Instant.ofEpochSecond(now()).toString()
        tell(c, me, "accepted")
        ok(dto(c, me))
    }
    post("api/Calls/{id}/decline") {
        val c = mine() ?: return@post notFound()
        if (c.status == "ringing") { c.status = "declined"; tell(c, me, "declined") }
        ok(null)
    }
    post("api/Calls/{id}/end") {
        val c = mine() ?: return@post notFound()
        // Hanging up a call still ringing leaves it missed for the callee.
        val was = c.status
        c.status = when (c.status) { "ringing" -> if (c.callerUserId == me.id) "missed" else "declined"; "answered" -> if (str("reason") == "failed") "failed" else "ended"; else -> c.status }
        c.answeredAt?.takeIf { was == "answered" }?.let { c.durationSeconds = (now() - Instant.parse(it).epochSecond).toInt() }
        when (c.status) {
            "missed" -> if (was == "ringing") tell(c, me, "missed")
            "declined" -> if (was == "ringing") tell(c, me, "declined")
            else -> if (was == "answered") tell(c, me, "ended", mapOf("status" to c.status, "durationSeconds" to c.durationSeconds))
        }
        ok(dto(c, me))
    }
    post("api/Calls/{id}/heartbeat") { mine()?.let { ok(mapOf("status" to it.status)) } ?: notFound() }
    post("api/Calls/{id}/state") {
        val c = mine() ?: return@post notFound()
        // "hold" / "resume" from a side of the call; the other side hears the peer's state.
        when (str("state")) {
            "hold" -> { c.heldBy = me.id; tell(c, me, "peer_state", mapOf("state" to "hold")) }
            "resume" -> { c.heldBy = null; tell(c, me, "peer_state", mapOf("state" to "ok")) }
        }
        ok(null)
    }
    post("api/Calls/{id}/interested") {
        val c = mine() ?: return@post notFound()
        c.interested += request.headers["X-Device-Id"].orEmpty()
        ok(null)
    }
    post("api/Calls/{id}/rating") {
        val c = mine() ?: return@post notFound()
        val stars = int("stars")?.takeIf { it in 1..5 } ?: return@post refuse(400, "stars", "Rate from 1 to 5 stars.")
        c.ratings[me.id] = stars to (obj.getAsJsonArray("chips")?.map { it.asString } ?: emptyList())
        ok(null)
    }
    post("api/Calls/{id}/reply") {
        val c = mine() ?: return@post notFound()
        val text = str("text")?.trim().orEmpty()
        if (text.isEmpty()) return@post refuse(400, "empty", "Write a reply.")
        c.replyText = text
        tell(c, me, "reply", mapOf("text" to text))
        ok(null)
    }
}
