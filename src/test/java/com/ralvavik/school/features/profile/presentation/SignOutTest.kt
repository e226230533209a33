package com.ralvavik.school.features.profile.presentation

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.cache.ListCacheDao
import com.ralvavik.school.core.cache.ListCacheEntity
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.RefreshRequestDto
import com.ralvavik.school.features.auth.data.repository.AuthRepositoryImpl
import com.ralvavik.school.features.permissions.PermissionApi
import com.ralvavik.school.features.permissions.PermissionRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.profile.data.remote.ProfileApi
import com.ralvavik.school.features.profile.data.repository.ProfileRepositoryImpl
import com.ralvavik.school.localization.LanguageSync
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationRepository
import com.ralvavik.school.network.AuthInterceptor
import com.ralvavik.school.network.NetworkModule
import com.ralvavik.school.network.TokenAuthenticator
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Job 6: signing out from the profile tab ends the session here and on the server; the account stays saved. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignOutTest {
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

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); words.close(); backend.close() }

    @Test fun signOutClearsTheSessionAndRevokesItsRefreshToken() {
        runBlocking { session.clear(); savedUsers.clearAll(); auth.login("student.paid", "student2") }
        val refreshToken = runBlocking { session.currentUser()!!.refreshToken }
        val vm = ProfileViewModel(session, savedUsers, auth, ProfileRepositoryImpl(main.create(ProfileApi::class.java), main.create(FileUploadApi::class.java)))
        var toLogin = false
        vm.logout { toLogin = true }
        val end = System.currentTimeMillis() + 10_000
        while (!toLogin && System.currentTimeMillis() < end) Thread.sleep(20)

        assertEquals(true, toLogin)
        assertNull(runBlocking { session.currentUser() })
        assertEquals(listOf(5), runBlocking { savedUsers.currentList().map { it.id } })
        assertEquals(401, runBlocking { authApi.refresh(RefreshRequestDto(refreshToken)).code() })
    }
}
