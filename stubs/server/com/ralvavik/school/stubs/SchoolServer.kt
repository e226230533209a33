/*
 * Stand-in for the school backend (REST api/... and the SignalR hubs /hubs/...), compiled with the
 * tests only, never into the app. One OkHttp MockWebServer on a free loopback port; this class routes
 * each request to the endpoints the area files register (AuthEndpoints.kt, StartEndpoints.kt,
 * DirectMessageEndpoints.kt, ...), checks the bearer token, and answers from the in-memory Store
 * seeded from stubs/server/seed.json. An area adds endpoints in its own file as
 * `internal fun SchoolServer.xxxEndpoints()` (get/post/put/delete + ok/fail) and one call in init.
 */
package com.ralvavik.school.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest

class SchoolServer(
    seed: File = File(System.getProperty("school.stub.seed") ?: "stubs/server/seed.json"),
) : Dispatcher(), Closeable {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    val store: Store = Store.load(gson, seed)
    val tokens = Tokens(this)
    val hubs = Hubs(this)

    /** Seconds added to the wall clock; tests move time forward to expire access tokens. */
    @Volatile var clockOffset = 0L
    fun now(): Long = System.currentTimeMillis() / 1000 + clockOffset
    /** The server's date and time (UTC), moved by clockOffset like now(). */
    fun nowAt(): java.time.LocalDateTime = java.time.LocalDateTime.ofEpochSecond(now(), 0, java.time.ZoneOffset.UTC)
    fun today(): java.time.LocalDate = nowAt().toLocalDate()

    private class Route(val method: String, val parts: List<String>, val open: Boolean, val handle: Call.() -> MockResponse)
    private val routes = CopyOnWriteArrayList<Route>()
    private val web = MockWebServer()

    /** One request: path captures, query, JSON body and the bearer user (null without a valid token). */
    inner class Call(val request: RecordedRequest, private val captures: Map<String, String>, val user: User?) {
        val me: User get() = user!!
        val body: JsonElement by lazy {
            request.body?.utf8()?.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) } ?: JsonNull.INSTANCE
        }
        val obj: JsonObject get() = body as? JsonObject ?: JsonObject()
        fun path(name: String): String = captures.getValue(name)
        fun pathInt(name: String): Int = path(name).toInt()
        fun query(name: String): String? = request.url.queryParameter(name)
        fun str(name: String): String? = obj.get(name)?.takeUnless { it.isJsonNull }?.asString
        fun int(name: String): Int? = obj.get(name)?.takeUnless { it.isJsonNull }?.asInt
    }

    init {
        authEndpoints()
        startEndpoints()
        directMessageEndpoints()
        shellEndpoints()
        chatEndpoints()
        groupRoomEndpoints()
        coreEndpoints()
        mediaEndpoints()
        savesEndpoints()
        callsEndpoints()
        chatHubEndpoints()
        feedEndpoints()
        attendanceEndpoints()
        transportEndpoints()
        academicEndpoints()
        financeEndpoints()
        reportsEndpoints()
        supportEndpoints()
        classChatRoomEndpoints()
        schoolAccessEndpoints()
        weatherEndpoints()
        chatRoomExtrasEndpoints()
        translateEndpoints()
        groupManageEndpoints()
    }

    fun get(pattern: String, open: Boolean = false, h: Call.() -> MockResponse) = add("GET", pattern, open, h)
    fun post(pattern: String, open: Boolean = false, h: Call.() -> MockResponse) = add("POST", pattern, open, h)
    fun put(pattern: String, open: Boolean = false, h: Call.() -> MockResponse) = add("PUT", pattern, open, h)
    fun delete(pattern: String, open: Boolean = false, h: Call.() -> MockResponse) = add("DELETE", pattern, open, h)
    private fun add(method: String, pattern: String, open: Boolean, h: Call.() -> MockResponse) {
        routes += Route(method, pattern.split('/'), open, h)
    }

    /** The envelope {success, message, data} the app's ApiResponseDto reads. */
    fun ok(data: Any?, message: String? = null) = json(200, envelope(true, message, data))
    fun fail(code: Int, message: String) = json(code, envelope(false, message, null))
    fun envelope(success: Boolean, message: String?, data: Any?) = mapOf("success" to success, "message" to message, "data" to data)
    fun json(code: Int, body: Any?, vararg headers: Pair<String, String>): MockResponse = MockResponse.Builder().code(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").apply { headers.forEach { setHeader(it.first, it.second) } }
        .body(gson.toJson(body)).build()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val segs = request.url.pathSegments.filter { it.isNotEmpty() }
        val user = tokens.bearerUser(request)
        if (segs.firstOrNull().equals("hubs", true)) return hubs.dispatch(request, segs, user)
        for (r in routes) {
            if (r.method != request.method || r.parts.size != segs.size) continue
            val caps = HashMap<String, String>()
            val hit = r.parts.indices.all { i ->
                val p = r.parts[i]
                if (p.startsWith("{")) { caps[p.trim('{', '}')] = segs[i]; true } else p.equals(segs[i], true)
            }
            if (!hit) continue
            if (!r.open && user == null) {
                return json(401, envelope(false, "Unauthorized", null), "WWW-Authenticate" to "Bearer")
            }
            return runCatching { r.handle(Call(request, caps, user)) }.getOrElse { fail(500, it.toString()) }
        }
        if (request.method == "GET") fileResponse(request.url.pathSegments.joinToString("/"))?.let { return it }
        return fail(404, "No endpoint ${request.method} ${request.url.encodedPath}")
    }

    fun start(port: Int = 0): SchoolServer {
        web.dispatcher = this
        web.start(InetAddress.getLoopbackAddress(), port)
        return this
    }

    /**
     * Starts and points the app at it: ApiConfig reads school.api.baseUrl once, when first used, and
     * WeatherModule school.weather.baseUrl when it builds its Retrofit.
     */
    fun startForApp(port: Int = 0): SchoolServer = start(port).also {
        System.setProperty("school.api.baseUrl", it.baseUrl)
        System.setProperty("school.weather.baseUrl", it.baseUrl)
    }

    /** Base URL ending in '/', as ApiConfig.BASE_URL. */
    val baseUrl: String get() = web.url("/").toString()

    override fun close() {
        hubs.close()
        web.close()
    }

    companion object {
        /** Start command: `SchoolServer [port]` serves until killed. */
        @JvmStatic fun main(args: Array<String>) {
            val s = SchoolServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("School backend stand-in at ${s.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
