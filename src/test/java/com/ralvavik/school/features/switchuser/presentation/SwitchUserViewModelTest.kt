package com.ralvavik.school.features.switchuser.presentation

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.cache.ListCacheDao
import com.ralvavik.school.core.cache.ListCacheEntity
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi
import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.LogoutRequestDto
import com.ralvavik.school.features.auth.data.repository.AuthRepositoryImpl
import com.ralvavik.school.features.permissions.PermissionApi
import com.ralvavik.school.features.permissions.PermissionRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository
import com.ralvavik.school.localization.LanguageSync
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationRepository
import com.ralvavik.school.network.AuthInterceptor
import com.ralvavik.school.network.NetworkModule
import com.ralvavik.school.network.TokenAuthenticator
import com.ralvavik.school.session.LoginPrefill
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SecureCrypto
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.stubs.SchoolServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Job 3: picking a saved account signs in as it; a student who owes ends on the lock; a revoked one goes to login. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwitchUserViewModelTest {
    private val backend = SchoolServer().start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = NetworkModule.provideJson()
    private val crypto = SecureCrypto()
    private val savedUsers = SavedUsersManager(app, json, crypto)
    private val session = SessionManager(app, json, savedUsers, crypto)
    private fun retrofit(client: OkHttpClient) = Retrofit.Builder().baseUrl(backend.baseUrl).client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    private val authApi = retrofit(NetworkModule.provideAuthRefreshOkHttpClient()).create(AuthApi::class.java)
    private val authenticator = TokenAuthenticator(authApi, session, app)
    private val main = retrofit(NetworkModule.provideOkHttpClient(app, AuthInterceptor(session, authenticator), authenticator))
    private val listCache = ListCache(object : ListCacheDao {
        override suspend fun get(key: String): ListCacheEntity? = null
        override suspend fun put(row: ListCacheEntity) = Unit
        override suspend fun remove(key: String) = Unit
        override suspend fun clearAll() = Unit
    }, json)
    private val words = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).allowMainThreadQueries().build()
    private val translator = Translator(TranslationRepository(main.create(TranslationApi::class.java), words.translationDao(), app, json))
    private val auth = AuthRepositoryImpl(main.create(AuthApi::class.java), session, savedUsers,
        PermissionRepository(app, main.create(PermissionApi::class.java), PermissionsStore()),
        LanguageSync(main.create(AuthApi::class.java), session, app), json, listCache, app, ChatNotifications(app, translator))
    private val appAccess = AppAccessRepository(main.create(AppAccessApi::class.java), ReceiptsRepository(main.create(ReceiptsApi::class.java)))

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); words.close(); backend.close() }

    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) { val v = read(); if (done(v) || System.currentTimeMillis() > end) return v; Thread.sleep(20) }
    }

    @Test fun switchingSignsInAsTheSavedAccountOrLocksOrAsksToSignIn() {
        runBlocking { session.clear(); savedUsers.clearAll(); auth.login("teacher", "teacher1"); auth.login("student.owes", "student1") }
        val prefill = LoginPrefill()
        val vm = SwitchUserViewModel(savedUsers, session, auth, appAccess, prefill)
        assertEquals(listOf(4, 3), await({ vm.state.value }) { it.users.size == 2 }.users.map { it.id })
        fun saved(id: Int) = vm.state.value.users.first { it.id == id }

        var outcome: Any? = null
        vm.switchTo(saved(3), onDone = { outcome = "main" }, onLocked = { _, owed -> outcome = owed })
        assertEquals("main", await({ outcome }) { it != null })
        assertEquals(3, runBlocking { session.currentUser()?.id })
        assertEquals(3, await({ vm.state.value }) { it.activeUserId == 3 }.activeUserId)

        outcome = null
        vm.switchTo(saved(4), onDone = { outcome = "main" }, onLocked = { _, owed -> outcome = owed })
        assertEquals(1_500_000.0, await({ outcome }) { it != null })

        // The teacher's saved session was revoked elsewhere: back to login with the user code filled in.
        runBlocking { authApi.logout(LogoutRequestDto(saved(3).refreshToken)) }
        outcome = null
        vm.switchTo(saved(3), onDone = { outcome = "main" }, onSessionExpired = { outcome = "login" })
        assertEquals("login", await({ outcome }) { it != null })
        assertEquals("T001", prefill.username)
    }
}
