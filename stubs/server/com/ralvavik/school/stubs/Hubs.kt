/*
 * Stand-in for the school backend: its SignalR hubs /hubs/{dm,group,classchat,support,notifications}.
 * Negotiate (POST .../negotiate) then the JSON hub protocol over WebSocket: records end with 0x1E;
 * handshake, invocation (1), completion (3) for invocations that carry an id, ping (6), close (7).
 * Accepts the calls the app's RealtimeManager makes (RegisterUser, Subscribe, JoinGroup, LeaveGroup,
 * JoinClassGroup, LeaveClassGroup, Typing, SendTyping, SendStopTyping, Focus, Blur); endpoints call
 * toUser / toGroup when the store changes, e.g. a stored direct message goes out as NewMessage.
 * Presence: a user is online while holding a connection; lastSeen keeps when his last one closed.
 */
package com.ralvavik.school.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.Closeable
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class Hubs(private val s: SchoolServer) : Closeable {
    val names = setOf("dm", "group", "classchat", "support", "notifications")

    inner class Conn(val hub: String, val userId: Int) : WebSocketListener() {
        @Volatile var ws: WebSocket? = null
        @Volatile var ready = false
        val groups: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
        @Volatile var focus: String? = null

        fun send(o: Any) { ws?.send(s.gson.toJson(o) + RS) }

        override fun onOpen(webSocket: WebSocket, response: Response) { ws = webSocket }
        override fun onMessage(webSocket: WebSocket, text: String) {
            ws = webSocket
            for (rec in text.split(RS).filter { it.isNotBlank() }) {
                val o = JsonParser.parseString(rec).asJsonObject
                if (!ready) { // handshake {"protocol":"json","version":1}
                    ready = true
                    conns += this
                    webSocket.send(if (o["protocol"]?.asString == "json") "{}$RS" else """{"error":"Only the json protocol is served"}$RS""")
                    continue
                }
                when (o["type"]?.asInt) {
                    1 -> {
                        runCatching { invoked(this, o["target"].asString, o["arguments"]?.asJsonArray ?: JsonArray()) }
                        o["invocationId"]?.let { send(mapOf("type" to 3, "invocationId" to it.asString, "result" to null)) }
                    }
                    7 -> webSocket.close(1000, null)
                }
            }
        }
        // The Java SignalR client sends its JSON records in binary frames.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { dropped(this); webSocket.close(1000, null) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { dropped(this) }
    }

    val conns = CopyOnWriteArrayList<Conn>()
    /** When each user's last hub connection closed, in seconds of the stand-in's clock (SchoolServer.now). */
    val lastSeen = java.util.concurrent.ConcurrentHashMap<Int, Long>()
    private fun dropped(c: Conn) { if (conns.remove(c)) lastSeen[c.userId] = s.now() }
    /** Every client invocation received, as "hub:Target". */
    val calls = CopyOnWriteArrayList<String>()
    private val pinger = Executors.newSingleThreadScheduledExecutor { Thread(it, "stub-hub-ping").apply { isDaemon = true } }
    init { pinger.scheduleAtFixedRate({ conns.forEach { it.send(mapOf("type" to 6)) } }, 15, 15, TimeUnit.SECONDS) }

    fun dispatch(req: RecordedRequest, segs: List<String>, user: User?): MockResponse {
        val hub = segs.getOrNull(1)?.lowercase()
        if (hub !in names || segs.size > 3) return s.fail(404, "No hub ${req.url.encodedPath}")
        if (user == null) return s.fail(401, "Unauthorized")
        if (segs.size == 3 && segs[2] == "negotiate") {
            val id = UUID.randomUUID().toString()
            return s.json(200, mapOf("negotiateVersion" to 1, "connectionId" to id, "connectionToken" to id,
                "availableTransports" to listOf(mapOf("transport" to "WebSockets", "transferFormats" to listOf("Text", "Binary")))))
        }
        if (!req.headers["Upgrade"].equals("websocket", true)) return s.fail(400, "WebSocket upgrade expected")
        return MockResponse.Builder().webSocketUpgrade(Conn(hub!!, user.id)).build()
    }

    private fun invoked(c: Conn, target: String, a: JsonArray) {
        calls += "${c.hub}:$target"
        fun i(n: Int) = a[n].asInt
        when ("${c.hub}:$target") {
            "dm:Typing" -> toUser("dm", i(0), "Typing", mapOf("senderUserId" to c.userId, "receiverUserId" to i(0), "isTyping" to a[2].asBoolean))
            "group:JoinGroup" -> c.groups += "group:${i(0)}"
            "group:LeaveGroup" -> c.groups -= "group:${i(0)}"
            "group:Typing" -> toGroup("group", "group:${i(0)}", "Typing",
                mapOf("chatGroupId" to i(0), "senderUserId" to c.userId, "isTyping" to a[2].asBoolean), except = c.userId)
            "classchat:JoinClassGroup" -> c.groups += "class:${i(0)}"
            "classchat:LeaveClassGroup" -> c.groups -= "class:${i(0)}"
            "classchat:SendTyping" -> toGroup("classchat", "class:${i(0)}", "UserTyping",
                mapOf("classGroupId" to i(0), "userId" to c.userId, "userName" to a[2].asString), except = c.userId)
            "classchat:SendStopTyping" -> toGroup("classchat", "class:${i(0)}", "UserStopTyping",
                mapOf("classGroupId" to i(0), "userId" to c.userId), except = c.userId)
            "notifications:Focus" -> c.focus = a[0].asString
            "notifications:Blur" -> c.focus = null
            // RegisterUser / Subscribe: connections are already keyed by the bearer user.
        }
    }

    /** True while [userId] holds a connection to any hub. */
    fun online(userId: Int) = conns.any { it.userId == userId }

    /** Pushes `target(payload)` (`target()` for a null payload) to every connection of [userId] on [hub]. */
    fun toUser(hub: String, userId: Int, target: String, payload: Any?) =
        conns.filter { it.hub == hub && it.userId == userId }.forEach { it.send(invocation(target, payload)) }

    fun toGroup(hub: String, group: String, target: String, payload: Any, except: Int = 0) =
        conns.filter { it.hub == hub && group in it.groups && it.userId != except }.forEach { it.send(invocation(target, payload)) }

    private fun invocation(target: String, payload: Any?) = mapOf("type" to 1, "target" to target, "arguments" to listOfNotNull(payload))

    override fun close() {
        pinger.shutdownNow()
        conns.forEach { it.send(mapOf("type" to 7)); it.ws?.close(1000, null) }
        conns.clear()
    }

    private companion object { const val RS = "\u001e" }
}
