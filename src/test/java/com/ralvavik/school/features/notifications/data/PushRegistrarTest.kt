package com.ralvavik.school.features.notifications.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.features.auth.data.mapper.toDomain
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.LoginRequestDto
import com.ralvavik.school.network.AuthInterceptor
import com.ralvavik.school.network.NetworkModule
import com.ralvavik.school.network.TokenAuthenticator
import com.ralvavik.school.session.DeviceInfo
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SecureCrypto
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.stubs.SchoolServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Job 102: a new FCM token is registered on the server for whoever is signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushRegistrarTest {
    private val backend = SchoolServer().start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = NetworkModule.provideJson()
    private val crypto = SecureCrypto()
    private val session = SessionManager(app, json, SavedUsersManager(app, json, crypto), crypto)
    private val authApi = Retrofit.Builder().baseUrl(backend.baseUrl).client(NetworkModule.provideAuthRefreshOkHttpClient())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build().create(AuthApi::class.java)
    private val authenticator = TokenAuthenticator(authApi, session, app)
    private val main = Retrofit.Builder().baseUrl(backend.baseUrl)
        .client(NetworkModule.provideOkHttpClient(app, AuthInterceptor(session, authenticator), authenticator))
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()

    @After fun stop() = backend.close()

    private fun signIn(user: String, password: String) = runBlocking {
        session.saveUser(authApi.login(LoginRequestDto(user, password, client = "android", deviceId = DeviceInfo.id(app))).body()!!.data!!.toDomain())
    }

    /** The server's owner of [token], once it has one. */
    private fun ownerOf(token: String, not: Int? = null): Int? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val owner = backend.store.deviceTokens.map { it as JsonObject }.filter { it["token"].asString == token }
                .map { it["userId"].asInt }.singleOrNull()
            if (owner != null && owner != not) return owner
            Thread.sleep(20)
        }
        return null
    }

    @Test fun newTokenIsStoredForTheSignedInUserAndMovesWithTheAccount() {
        val registrar = PushRegistrar(session, main.create(DeviceTokenApi::class.java))
        signIn("teacher", "teacher1")
        registrar.registerToken("fcm-1")
        assertEquals(3, ownerOf("fcm-1"))
        assertTrue(backend.store.deviceCaps["fcm-1"].toString().contains("read_sync"))

        signIn("student.paid", "student2") // same device, another account
        registrar.registerToken("fcm-1")
        assertEquals(5, ownerOf("fcm-1", not = 3))
    }
}
