package com.ralvavik.school.network

import android.app.Application
import androidx.room.Room
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.cache.ListCacheDao
import com.ralvavik.school.core.cache.ListCacheEntity
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.localization.LanguageSync
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationRepository
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi
import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.repository.AuthRepositoryImpl
import com.ralvavik.school.features.auth.data.remote.dto.LogoutRequestDto
import com.ralvavik.school.features.permissions.PermissionApi
import com.ralvavik.school.features.permissions.PermissionRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SecureCrypto
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.stubs.SchoolServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit

/** The app's auth stack and APIs against the stand-in backend (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInBackendTest {
    private val backend = SchoolServer().start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = NetworkModule.provideJson()
    private val crypto = SecureCrypto()
    private val session = SessionManager(app, json, SavedUsersManager(app, json, crypto), crypto)
    private fun retrofit(client: OkHttpClient) = Retrofit.Builder().baseUrl(backend.baseUrl).client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    private val authApi = retrofit(NetworkModule.provideAuthRefreshOkHttpClient()).create(AuthApi::class.java)
    private val authenticator = TokenAuthenticator(authApi, session, app)
    private val main = retrofit(NetworkModule.provideOkHttpClient(app, AuthInterceptor(session, authenticator), authenticator))

    private val listCache = ListCache(object : ListCacheDao {
        private val rows = HashMap<String, ListCacheEntity>()
        override suspend fun get(key: String) = rows[key]
        override suspend fun put(row: ListCacheEntity) { rows[row.key] = row }
        override suspend fun remove(key: String) { rows.remove(key) }
        override suspend fun clearAll() = rows.clear()
    }, json)
    private val words = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).allowMainThreadQueries().build()
    private val translator = Translator(TranslationRepository(main.create(TranslationApi::class.java), words.translationDao(), app, json))
    private val auth = AuthRepositoryImpl(main.create(AuthApi::class.java), session, SavedUsersManager(app, json, crypto),
        PermissionRepository(app, main.create(PermissionApi::class.java), PermissionsStore()),
        LanguageSync(main.create(AuthApi::class.java), session, app), json, listCache, app, ChatNotifications(app, translator))

    @After fun stop() { words.close(); backend.close() }

    @Test fun signInRefreshOnceAndSignOutOnRefusedRefresh() = runBlocking {
        val refused = auth.login("teacher", "wrong") as ApiResult.Error
        assertEquals(401, refused.code)
        assertEquals("Invalid username or password", refused.message)
        val user = (auth.login("teacher", "teacher1") as ApiResult.Success).data
        assertEquals(user.token, session.currentUser()?.token)
        val perms = main.create(PermissionApi::class.java)

        backend.clockOffset = 7200 // the access token has expired: one refresh, then the call succeeds
        val tiles = PermissionRepository(app, perms, PermissionsStore()).loadFor(user.userTypeId, user.schoolId, user.id)
            .getOrThrow().map { it.tagName }
        assertTrue("TeacherAttendance" in tiles && "Users" !in tiles)
        val renewed = session.currentUser()!!
        assertTrue(renewed.token != user.token && renewed.refreshToken != user.refreshToken)

        authApi.logout(LogoutRequestDto(renewed.refreshToken)) // revoked elsewhere: the next refresh is refused
        backend.clockOffset = 14400
        assertEquals(401, runCatching { perms.getUserPermissions(1, 3) }.exceptionOrNull().let { (it as HttpException).code() })
        assertNull(session.currentUser())
    }

    @Test fun paymentLockAnswersFromStoredBalance() = runBlocking {
        val student = (auth.login("student.owes", "student1") as ApiResult.Success).data
        val access = AppAccessRepository(main.create(AppAccessApi::class.java), ReceiptsRepository(main.create(ReceiptsApi::class.java)))
        val owes = access.checkForUser(student.id, student.userTypeId, student.userTypeName)
        assertTrue(owes.locked)
        assertEquals(1_500_000.0, owes.amountOwed, 0.0)
        assertFalse(access.checkForUser(5, 4, "Student").locked)
    }
}
