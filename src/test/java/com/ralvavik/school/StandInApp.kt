package com.ralvavik.school

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.db.di.RoomModule
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.features.auth.data.mapper.toDomain
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.LoginRequestDto
import com.ralvavik.school.features.auth.data.repository.AuthRepositoryImpl
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.permissions.PermissionApi
import com.ralvavik.school.features.permissions.PermissionRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.localization.LanguageSync
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationRepository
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
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import retrofit2.Retrofit

/** The app's own session and auth wiring against the stand-in backend (stubs/server), shared by the tests. */
class StandInApp(val app: Application) : AutoCloseable {
    val backend = SchoolServer().start()
    val json = NetworkModule.provideJson()
    private val crypto = SecureCrypto()
    val savedUsers = SavedUsersManager(app, json, crypto)
    val session = SessionManager(app, json, savedUsers, crypto)
    private fun retrofit(client: OkHttpClient) = Retrofit.Builder().baseUrl(backend.baseUrl).client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    /** The refresh-side AuthApi (login, refresh, logout) without the auth interceptor. */
    val authApi: AuthApi = retrofit(NetworkModule.provideAuthRefreshOkHttpClient()).create(AuthApi::class.java)
    private val authenticator = TokenAuthenticator(authApi, session, app)
    /** The app's main client: bearer token, device id and one refresh on 401. */
    val okHttp by lazy { NetworkModule.provideOkHttpClient(app, AuthInterceptor(session, authenticator), authenticator) }
    val main: Retrofit by lazy { retrofit(okHttp) }

    private val words = lazy { Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).allowMainThreadQueries().build() }
    private val databases = ArrayList<AppDatabase>()
    /** The app's list cache on its own Room table (AppDatabase's ListCacheDao, as RoomModule hands it on), in a new in-memory database. */
    fun newListCache() = ListCache(RoomModule.provideListCacheDao(
        Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build().also { databases += it }), json)
    /** The list cache the tests share. */
    val listCache by lazy { newListCache() }

    /** AuthRepositoryImpl with the list cache and an in-memory translation table. */
    val auth by lazy {
        val translator = Translator(TranslationRepository(main.create(TranslationApi::class.java), words.value.translationDao(), app, json))
        AuthRepositoryImpl(main.create(AuthApi::class.java), session, savedUsers,
            PermissionRepository(app, main.create(PermissionApi::class.java), PermissionsStore()),
            LanguageSync(main.create(AuthApi::class.java), session, app), json, listCache, app, ChatNotifications(app, translator))
    }

    /** Signs in through the refresh-side API and stores the user as the session, as the app does after login. */
    suspend fun signIn(user: String, password: String): User = authApi
        .login(LoginRequestDto(user, password, client = "android", deviceId = DeviceInfo.id(app))).body()!!.data!!.toDomain()
        .also { session.saveUser(it) }

    /** The session and saved-account stores are process-wide: start from none, whatever ran before. */
    fun clearAccounts() = runBlocking { session.clear(); savedUsers.clearAll() }

    override fun close() {
        if (words.isInitialized()) words.value.close()
        databases.forEach { it.close() }
        backend.close()
    }
}

/** Waits up to 10 s for [what] to hold (view models load on their own scopes). */
fun await(what: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!what() && System.currentTimeMillis() < end) Thread.sleep(20)
}

/** The real SchoolApp reads its base URL once per process: one stand-in backend serves every app start. */
fun startAppBackend() {
    if (System.getProperty("school.api.baseUrl") == null) SchoolServer().startForApp()
}

/** The frame of the app-start tests: the test JVM's one stand-in backend, the manifest's providers, then the screen rule. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the app-start tests, whose ApiConfig reads the stand-in's address
abstract class AppStartTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule(order = 0) val providers = ManifestProviders()
    @get:Rule(order = 1) val ui = createEmptyComposeRule()
}

/** From the program's start with no saved account: launches MainActivity, signs [user] in through its login screen, runs [steps]. */
fun ComposeTestRule.signedInFromStart(user: String, password: String, steps: (ActivityScenario<MainActivity>) -> Unit) {
    StandInApp(ApplicationProvider.getApplicationContext<Application>()).use { it.clearAccounts() }
    ActivityScenario.launch(MainActivity::class.java).use { signInThroughLogin(user, password); steps(it) }
}

/** Signs in through the app's login screen, as a user would, and waits until it is gone. */
fun ComposeTestRule.signInThroughLogin(user: String, password: String) {
    waitUntil(20_000) { onAllNodes(hasText("Username"), true).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasText("Username")).performTextInput(user)
    onNode(hasText("Password")).performTextInput(password)
    onNode(hasText("Sign in") and hasClickAction()).performClick()
    waitUntil(20_000) { onAllNodes(hasText("Username"), true).fetchSemanticsNodes().isEmpty() }
}

/** ChunkUploader keeps the first client handed to it for the process (the app has one); each test hands its own. */
fun forgetUploadClients() = listOf("partClient", "completeClient").forEach {
    com.ralvavik.school.core.upload.ChunkUploader::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
}

/** Whether this app's RealtimeManager has all its hubs up (its own marker; RealtimeGate outlives each test in the JVM). */
@Suppress("UNCHECKED_CAST")
fun SchoolApp.hubsUp() = (com.ralvavik.school.core.realtime.RealtimeManager::class.java.getDeclaredField("hubConnected")
    .apply { isAccessible = true }.get(realtime) as kotlinx.coroutines.flow.StateFlow<Boolean>).value

/** Another user, signed in on another device, calling the app-start backend's REST API. */
class OtherDevice(user: String, password: String) {
    private val base = System.getProperty("school.api.baseUrl")
    private val http = OkHttpClient()
    private val json = "application/json".toMediaType()
    private val token = Regex("\"token\":\"([^\"]+)\"").find(call(Request.Builder().url(base + "api/Auth/login")
        .post("""{"username":"$user","password":"$password"}""".toRequestBody(json))))!!.groupValues[1]

    fun get(path: String): String = call(Request.Builder().url(base + path).header("Authorization", "Bearer $token"))
    fun post(path: String, body: String): String =
        call(Request.Builder().url(base + path).header("Authorization", "Bearer $token").post(body.toRequestBody(json)))

    private fun call(request: Request.Builder): String = http.newCall(request.build()).execute().use { it.body.string() }
}
