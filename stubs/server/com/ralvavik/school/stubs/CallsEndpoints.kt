/*
 * Stand-in endpoints of the Calls tab: the call gate (api/Calls/config, on for the user types in
 * the seed's callSettings), the signed-in user's call log (api/Calls, newest first, before-cursor),
 * the people one may call (api/Calls/contacts), clearing the missed badge and starting a call, which
 * adds a ringing call to the store, so the next log read shows it. The call's signalling (read one
 * call, ringing, accept, decline, end, heartbeat, state) moves that stored call along: ringing ->
 * answered -> ended, or declined / missed.
 */
package com.ralvavik.school.stubs

import java.time.Instant

internal fun SchoolServer.callsEndpoints() {
    fun callsOn(u: User) = u.userTypeId in store.callSettings.enabledUserTypes
    fun peer(u: User) = mapOf("userId" to u.id, "name" to u.fullName, "photoUrl" to u.imageUrl,
        "role" to store.typeName(u.userTypeId).lowercase(), "subtitle" to store.typeName(u.userTypeId))
    fun dto(c: CallRecord, me: User): Map<String, Any?> {
        val out = c.callerUserId == me.id
        return mapOf("id" to c.id, "kind" to c.kind, "status" to c.status, "direction" to if (out) "out" else "in",
            "missed" to (!out && c.status == "missed"), "peer" to store.user(if (out) c.calleeUserId else c.callerUserId)?.let(::peer),
            "startedAt" to c.startedAt, "durationSeconds" to c.durationSeconds,
            "ringUntil" to Instant.parse(c.startedAt).plusSeconds(store.callSettings.ringSeconds.toLong()).toString())
    }
    fun refuse(code: Int, reason: String, message: String) =
        json(code, mapOf("success" to false, "code" to reason, "message" to message))

    get("api/Calls/config") {
        val missed = store.liveCalls.count { it.calleeUserId == me.id && it.status == "missed" && !it.missedSeen }
        ok(mapOf("enabled" to callsOn(me), "missedCount" to missed, "ringSeconds" to store.callSettings.ringSeconds,
            "isStudent" to (store.typeName(me.userTypeId) == "Student")))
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
            .take(limit).map { peer(it) + ("allowedNow" to true) })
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
            else -> {
                val c = CallRecord(store.ids.incrementAndGet().toLong(), me.id, callee.id, str("kind") ?: "audio",
                    "ringing", Instant.ofEpochSecond(now()).toString())
                store.liveCalls += c
                ok(dto(c, me))
            }
        }
    }
    /** The stored call [id] if the signed-in user is on it. */
    fun SchoolServer.Call.mine(): CallRecord? = store.liveCalls.firstOrNull {
        it.id == path("id").toLong() && (it.callerUserId == me.id || it.calleeUserId == me.id)
    }
    fun SchoolServer.Call.notFound() = refuse(404, "not_found", "This call is over.")
    get("api/Calls/{id}") { mine()?.let { ok(dto(it, me)) } ?: notFound() }
    post("api/Calls/{id}/ringing") { mine()?.let { ok(null) } ?: notFound() }
    post("api/Calls/{id}/accept") {
        val c = mine() ?: return@post notFound()
        if (c.calleeUserId != me.id || c.status != "ringing") return@post refuse(409, "not_ringing", "This call is no longer ringing.")
        c.status = "answered"
        ok(dto(c, me))
    }
    post("api/Calls/{id}/decline") {
        val c = mine() ?: return@post notFound()
        if (c.status == "ringing") c.status = "declined"
        ok(null)
    }
    post("api/Calls/{id}/end") {
        val c = mine() ?: return@post notFound()
        // Hanging up a call still ringing leaves it missed for the callee.
        c.status = when (c.status) { "ringing" -> if (c.callerUserId == me.id) "missed" else "declined"; "answered" -> "ended"; else -> c.status }
        ok(dto(c, me))
    }
    post("api/Calls/{id}/heartbeat") { mine()?.let { ok(mapOf("status" to it.status)) } ?: notFound() }
    post("api/Calls/{id}/state") { mine()?.let { ok(null) } ?: notFound() }
}
