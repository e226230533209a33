/*
 * Decides, for each outgoing request, whether to send it with the stored device header or to
 * refresh the access token first, by comparing claims decoded from the bearer JWT with that
 * header. The interceptor gets its decision from plan, which reads claims through claim, then
 * either adds X-Device-Id or calls the refresh path and swaps in the new token. header separately
 * builds a size-bounded JSON device description, using quote for string values, and caches it in
 * cached once app has been set.
 */
package com.ralvavik.school.session

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.network.WrongAccountInterceptor
import java.io.ByteArrayOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Rules for the device identity sent alongside the bearer token. */
object DeviceIdRules {

    /**
     * RefreshFirst is chosen only when the token's did claim differs from the stored device id.
     */
    enum class Plan { Send, RefreshFirst }

    /**
     * header returns null until this is set.
     */
    @JvmField @Volatile var app: Context? = null

    @JvmField val interceptor = okhttp3.Interceptor { chain ->
        val req = chain.request()
        // Strips the 7-character "Bearer " prefix; a missing header or any other scheme gives an
        // empty string, which plan treats as Send.
        val bearer = req.header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.substring(7).orEmpty()
        val stored = TokenStore.deviceHeader()
        chain.proceed(if (plan(bearer, stored, force = req.header("X-Force-Device") == "1") == Plan.Send) {
            req.newBuilder()
                .removeHeader("X-Force-Device")
                .apply { stored?.let { header("X-Device-Id", it) } }
                .build()
        } else {
            // Kept so that the failed-refresh branch can rebuild the request with its headers
            // unchanged.
            val orig = req.header("X-Force-Device")
            val refreshed = AuthRepository.refreshOnceOrNull()
            if (refreshed == null) {
                // Refresh failed: send the request unchanged.
                req.newBuilder().removeHeader("X-Force-Device").apply { orig?.let { header("X-Force-Device", it) } }.build()
            } else {
                // On a successful refresh the new access token replaces Authorization, and
                // X-Device-Id is added only if this returns non-null.
                val h = WrongAccountInterceptor.currentHeader()
                req.newBuilder().removeHeader("X-Force-Device").header("Authorization", "Bearer ${refreshed.accessToken}")
                    .apply { h?.let { header("X-Device-Id", it) } }.build()
            }
        })
    }

    /**
     * Checks run in order, and any check that passes means Send. Example: did claim "abc" with
     * deviceId " abc " gives Send after trimming, while did "xyz" gives RefreshFirst. A token
     * whose payload cannot be decoded has no did, so it also gets RefreshFirst.
     */
    @JvmStatic
    fun plan(token: String?, deviceId: String?, force: Boolean): Plan =
        when {
            token.isNullOrBlank() -> Plan.Send
            deviceId.isNullOrBlank() -> Plan.Send
            force -> Plan.Send
            // A trimmed, lowercased imp claim of "1" or "true" skips the device check.
            claim("imp", token)?.trim()?.lowercase().let { it == "1" || it == "true" } -> Plan.Send
            else -> if (claim("did", token)?.trim() == deviceId.trim()) Plan.Send else Plan.RefreshFirst
        }

    /**
     * The index of a character is its 6-bit value; '+' and '/' are mapped separately below.
     */
    private val B64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"

    // Reads a claim from the JWT payload (base64url, standard alphabet also accepted); null on any failure.
    @JvmStatic
    fun claim(name: String, jwt: String): String? {
        return runCatching {
            val parts = jwt.split('.')
            if (parts.size < 2) return@runCatching null
            // Padding is stripped so that '=' does not hit the unknown-character path, which
            // aborts with null.
            val b64 = parts[1].trimEnd('=')
            var buf = 0
            var bits = 0
            val out = ByteArrayOutputStream()
            for (c in b64) {
                val v = B64.indexOf(c).takeIf { it >= 0 } ?: if (c == '+') 62 else if (c == '/') 63 else return@runCatching null
                buf = (buf shl 6) or v
                bits += 6
                // Emits a byte once 8 bits are buffered, then masks off the bits it used. Example:
                // "eyJ" gives 30 and 50, so buf is 1970 with 12 bits, and 1970 shr 4 = 123 is
                // written; the leftover partial bits are dropped.
                if (bits >= 8) { bits -= 8; out.write((buf shr bits) and 0xFF); buf = buf and ((1 shl bits) - 1) }
            }
            val obj = Json.parseToJsonElement(String(out.toByteArray(), Charsets.UTF_8)).let {
                it as? JsonObject ?: return@runCatching null
            }
            // Only primitive values are returned, as unquoted text; objects, arrays and JSON null
            // give null.
            obj[name]?.let { it as? JsonPrimitive }?.takeIf { it !is JsonNull }?.content
        }.getOrNull()
    }

    // Device identity JSON, built once per process.
    @JvmField @Volatile var cached: String? = null

    /**
     * When app is null nothing is cached, so a later call can still build the header.
     */
    @JvmStatic
    fun header(): String? {
        cached?.let { return it }
        val c = app ?: return null
        val body =
            listOf<Pair<String, Any?>>(
                "manufacturer" to Build.MANUFACTURER,
                "model" to Build.MODEL,
                "deviceName" to runCatching {
                    // Read only on API 25 and above; any failure gives null, which drops the key.
                    if (Build.VERSION.SDK_INT >= 25) Settings.Global.getString(c.contentResolver, "device_name") else null
                }.getOrNull(),
                "os" to "android",
                "osVersion" to Build.VERSION.RELEASE,
                "appVersion" to "2.6.2 (172)".take(20),
            ).mapNotNull { (k, v) ->
                when (v) {
                    null -> null
                    is Boolean, is Int, is Long -> "\"$k\":$v"
                    is Number -> v.toString().takeUnless { it == "NaN" || it.contains("Infinity") }?.let { "\"$k\":$it" }
                    else ->
                        v.toString().trim()
                            .takeIf { it.isNotEmpty() }
                            ?.let { s ->
                                // Clip to 80 chars; drop a lone trailing high surrogate left by the cut.
                                val clipped =
                                    if (s.length <= 80) s
                                    else s.take(80).let { t -> if (t.last().isHighSurrogate()) t.dropLast(1) else t }
                                "\"$k\":${quote(clipped)}"
                            }
                }
            }
        // Keep the body within 1024 chars: stop before a pair that would not fit.
        val out = StringBuilder("{")
        for (p in body) {
            // The final +1 reserves room for the closing brace. Example: with 1000 chars already
            // written, a 30-char pair needs 1032 > 1024, so that pair and every later one are
            // dropped.
            if (out.length + (if (out.length > 1) 1 else 0) + p.length + 1 > 1024) break
            if (out.length > 1) out.append(',')
            out.append(p)
        }
        out.append('}')
        return out.toString().also { cached = it }
    }

    // JSON string literal; control and non-ASCII chars are written as \uXXXX.
    @JvmStatic
    fun quote(s: String): String {
        val b = StringBuilder("\"")
        for (c in s) when {
            c == '"' -> b.append("\\\"")
            c == '\\' -> b.append("\\\\")
            c.code < 0x20 || c.code >= 0x7F -> b.append("\\u").append(c.code.toString(16).padStart(4, '0'))
            else -> b.append(c)
        }
        return b.append('"').toString()
    }
}
