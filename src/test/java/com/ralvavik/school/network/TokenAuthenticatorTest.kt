/*
 * Checks TokenAuthenticator and AuthInterceptor end to end over one MockWebServer, using the real
 * NetworkModule clients and a real SessionManager. The refresh Retrofit and the main client both
 * call the same server, so responses are queued in the exact order the calls reach it. Two cases
 * run in sequence on the same session. First, a refresh answered with 500 must leave the saved
 * user untouched. Second, a token whose did claim names another device must be refreshed before
 * the real request is sent.
 */
package com.ralvavik.school.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.session.DeviceInfo
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SecureCrypto
import com.ralvavik.school.session.SessionManager
import java.util.Base64
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenAuthenticatorTest {
    /**
     * Started during construction, so server.url is usable while the test builds its clients;
     * stop() closes it.
     */
    private val server = MockWebServer().apply { start() }
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = NetworkModule.provideJson()
    private val crypto = SecureCrypto()
    private val session = SessionManager(app, json, SavedUsersManager(app, json, crypto), crypto)

    @After fun stop() = server.close()

    /** A JWT bound to device [did]; by default this one, so DeviceIdRules sends it unchanged. */
    private fun jwt(name: String, did: String = DeviceInfo.id(app)): String {
        // The header is the encoded {} and the signature a fixed text, so only the payload's sub
        // and did claims matter here.
        val enc = Base64.getUrlEncoder().withoutPadding()
        val payload = """{"sub":"$name","did":"$did"}"""
        return enc.encodeToString("{}".toByteArray()) + "." + enc.encodeToString(payload.toByteArray()) + ".sig"
    }

    /**
     * Saved users differ only in their access token; the refresh token is always r1, and
     * refreshBody answers with r2.
     */
    private fun user(token: String) = User(1, "Ana", "ana", "S1", 4, "Student", 1, "School", token = token, refreshToken = "r1")

    private fun refreshBody(token: String) =
        """{"success":true,"message":null,"data":{"id":1,"username":"ana","token":"$token","refreshToken":"r2"}}"""

    @Test
    fun aTransientRefreshFailureKeepsTheSessionAndAnotherDevicesTokenIsSwappedFirst() = runBlocking {
        val refreshApi = Retrofit.Builder().baseUrl(server.url("/"))
            .client(NetworkModule.provideAuthRefreshOkHttpClient())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build().create(AuthApi::class.java)
        val authenticator = TokenAuthenticator(refreshApi, session, app)
        val client = NetworkModule.provideOkHttpClient(app, AuthInterceptor(session, authenticator), authenticator)
        val old = jwt("old")
        val new = jwt("new")
        session.saveUser(user(old))

        // A refresh that fails for a transient reason keeps the session.
        server.enqueue(MockResponse(code = 401))
        // The first 401 triggers a refresh, and this 500 answers it. The original 401 then reaches
        // the caller unchanged.
        server.enqueue(MockResponse(code = 500))
        assertEquals(401, client.newCall(Request.Builder().url(server.url("/api/Marks")).build()).execute().code)
        // The stored token is still the old one, so the failed refresh did not sign the user out.
        assertEquals(old, session.currentUser()?.token)

        // A token issued to another device is refreshed before the request goes out.
        session.saveUser(user(jwt("copied", did = "android-other")))
        // Queued in call order: the refresh reply first, then the {} body for /api/Marks, because
        // the token is swapped before that request is sent.
        server.enqueue(MockResponse(body = refreshBody(new)))
        server.enqueue(MockResponse(body = "{}"))
        assertEquals(200, client.newCall(Request.Builder().url(server.url("/api/Marks")).build()).execute().code)
        // The server has recorded four requests. Skipping the first case's Marks call and its
        // failed refresh leaves this case's refresh and Marks call, in that order.
        repeat(2) { server.takeRequest() }
        assertEquals("/api/Auth/refresh", server.takeRequest().url.encodedPath)
        val sent = server.takeRequest()
        assertEquals("Bearer $new", sent.headers["Authorization"])
        // The header carries this device's id from DeviceInfo, not android-other from the copied
        // token.
        assertEquals(DeviceInfo.id(app), sent.headers["X-Device-Id"])
    }
}
