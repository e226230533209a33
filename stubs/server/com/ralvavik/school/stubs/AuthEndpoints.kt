/*
 * Stand-in for the school backend: sign-in. POST api/Auth/login checks user name and password and
 * hands out a signed JWT (HS256, claims sub/utid/sid/did/iat/exp) plus an opaque refresh token;
 * api/Auth/refresh renews a known, unexpired refresh token (rotating it) and answers 401 otherwise;
 * api/Auth/logout revokes it. Every other endpoint takes the user from the bearer JWT (Tokens).
 */
package com.ralvavik.school.stubs

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import mockwebserver3.RecordedRequest

class Tokens(private val s: SchoolServer) {
    var accessTtlSeconds = 3600L
    var refreshTtlSeconds = 30L * 24 * 3600
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private class Refresh(val userId: Int, val deviceId: String?, val expires: Long)
    private val refresh = ConcurrentHashMap<String, Refresh>()
    private val b64 = Base64.getUrlEncoder().withoutPadding()

    private fun sign(data: String): String =
        b64.encodeToString(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray()))

    fun accessToken(u: User, deviceId: String?, iat: Long = s.now()): String {
        val claims = linkedMapOf<String, Any?>(
            "sub" to u.id.toString(), "unique_name" to u.username, "utid" to u.userTypeId,
            "sid" to s.store.school.id, "did" to deviceId, "iat" to iat, "exp" to iat + accessTtlSeconds,
        )
        val head = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = b64.encodeToString(s.gson.toJson(claims).toByteArray())
        return "$head.$body.${sign("$head.$body")}"
    }

    /** The user of a well-signed, unexpired bearer JWT (header, or access_token query for hubs). */
    fun bearerUser(req: RecordedRequest): User? {
        val jwt = req.headers["Authorization"]?.takeIf { it.startsWith("Bearer ") }?.substring(7)?.trim()
            ?: req.url.queryParameter("access_token") ?: return null
        val p = jwt.split('.')
        if (p.size != 3 || !MessageDigest.isEqual(sign("${p[0]}.${p[1]}").toByteArray(), p[2].toByteArray())) return null
        val claims = runCatching {
            s.gson.fromJson(String(Base64.getUrlDecoder().decode(p[1])), com.google.gson.JsonObject::class.java)
        }.getOrNull() ?: return null
        if (claims["exp"].asLong <= s.now()) return null
        return s.store.user(claims["sub"].asString.toInt())
    }

    /** Login / refresh payload, field names as LoginResponseDto and RefreshResponseDto. */
    fun session(u: User, deviceId: String?): Map<String, Any?> {
        val rt = UUID.randomUUID().toString() + UUID.randomUUID().toString().replace("-", "")
        refresh[rt] = Refresh(u.id, deviceId, s.now() + refreshTtlSeconds)
        val dep = s.store.department(u)
        return linkedMapOf(
            "id" to u.id, "fullName" to u.fullName, "username" to u.username, "userCode" to u.userCode,
            "userTypeId" to u.userTypeId, "userTypeName" to s.store.typeName(u.userTypeId),
            "schoolId" to s.store.school.id, "schoolName" to s.store.school.name,
            "organizationId" to s.store.school.organizationId, "organizationName" to s.store.school.organizationName,
            "departmentId" to dep?.id, "departmentName" to dep?.name, "imageUrl" to u.imageUrl,
            "token" to accessToken(u, deviceId), "tokenExpiry" to Instant.ofEpochSecond(s.now() + accessTtlSeconds).toString(),
            "refreshToken" to rt,
        )
    }

    /** Takes (removes) a valid refresh token, or null when unknown or expired. */
    fun redeem(token: String?): Pair<User, String?>? {
        val r = token?.let { refresh.remove(it) } ?: return null
        if (r.expires <= s.now()) return null
        return s.store.user(r.userId)?.let { it to r.deviceId }
    }

    fun revoke(token: String?): Boolean = token != null && refresh.remove(token) != null
}

internal fun SchoolServer.authEndpoints() {
    post("api/Auth/login", open = true) {
        // The user name or the user code (what the app pre-fills for a saved account whose session expired).
        val u = str("username")?.trim()?.let { n -> store.userByName(n) ?: store.users.firstOrNull { it.userCode.equals(n, true) } }
        if (u == null || u.password != str("password")) fail(401, "Invalid username or password")
        else ok(tokens.session(u, str("deviceId")))
    }
    post("api/Auth/refresh", open = true) {
        val (u, did) = tokens.redeem(str("refreshToken")) ?: return@post fail(401, "Invalid or expired refresh token")
        ok(tokens.session(u, str("deviceId") ?: did))
    }
    post("api/Auth/logout", open = true) { ok(tokens.revoke(str("refreshToken"))) }
    post("api/Auth/language") {
        val code = str("code")
        if (store.languages.none { it.code == code }) fail(400, "Unknown language")
        else { store.userLanguage[me.id] = code!!; ok(true) }
    }
}
