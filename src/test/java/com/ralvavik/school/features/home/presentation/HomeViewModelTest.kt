package com.ralvavik.school.features.home.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.cache.ListCacheDao
import com.ralvavik.school.core.cache.ListCacheEntity
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.features.auth.data.mapper.toDomain
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.LoginRequestDto
import com.ralvavik.school.features.birthdays.data.BirthdayApi
import com.ralvavik.school.features.birthdays.data.BirthdayRepository
import com.ralvavik.school.features.notifications.data.NotificationApi
import com.ralvavik.school.features.notifications.data.NotificationRepository
import com.ralvavik.school.features.permissions.PermissionApi
import com.ralvavik.school.features.permissions.PermissionRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.profile.data.remote.ProfileApi
import com.ralvavik.school.features.profile.data.repository.ProfileRepositoryImpl
import com.ralvavik.school.features.teacherclasssessions.data.remote.TeacherClassSessionApi
import com.ralvavik.school.features.teacherclasssessions.data.repository.TeacherClassSessionRepository
import com.ralvavik.school.features.weather.data.remote.OpenMeteoApi
import com.ralvavik.school.network.AuthInterceptor
import com.ralvavik.school.network.NetworkModule
import com.ralvavik.school.network.TokenAuthenticator
import com.ralvavik.school.session.DeviceInfo
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SecureCrypto
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.stubs.SchoolServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Job 7: the home dashboard of a signed-in teacher: one tile per permission and the unread badge. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeViewModelTest {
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

    /** The list cache's table, kept in memory (AppDatabase is not in the build yet). */
    private val rows = HashMap<String, ListCacheEntity>()
    private val cache = ListCache(object : ListCacheDao {
        override suspend fun get(key: String) = rows[key]
        override suspend fun put(row: ListCacheEntity) { rows[row.key] = row }
        override suspend fun remove(key: String) { rows.remove(key) }
        override suspend fun clearAll() = rows.clear()
    }, json)

    init { Dispatchers.setMain(Dispatchers.Unconfined) }

    @After fun stop() { Dispatchers.resetMain(); backend.close() }

    @Test fun teacherSeesTheirTilesAndUnreadCount() {
        val store = PermissionsStore()
        runBlocking {
            val user = authApi.login(LoginRequestDto("teacher", "teacher1", client = "android", deviceId = DeviceInfo.id(app))).body()!!.data!!.toDomain()
            session.saveUser(user)
            PermissionRepository(app, main.create(PermissionApi::class.java), store).loadFor(user.userTypeId, user.schoolId, user.id)
        }
        val vm = HomeViewModel(
            app, session,
            ProfileRepositoryImpl(main.create(ProfileApi::class.java), main.create(FileUploadApi::class.java)),
            TeacherClassSessionRepository(main.create(TeacherClassSessionApi::class.java), cache),
            NotificationRepository(main.create(NotificationApi::class.java), cache),
            BirthdayRepository(main.create(BirthdayApi::class.java)),
            main.create(OpenMeteoApi::class.java),
            store, RealtimeEvents(),
        )
        val end = System.currentTimeMillis() + 10_000
        while ((vm.menuItems.value.isEmpty() || vm.stats.value.unreadNotifs == null) && System.currentTimeMillis() < end) Thread.sleep(20)
        val routes = vm.menuItems.value.map { it.route }
        assertTrue(routes.containsAll(listOf("Timetable", "TeacherAttendance", "TeacherClassSessions", "WeeklyReport")))
        assertTrue("Users" !in routes)
        assertEquals(1, vm.stats.value.unreadNotifs)
    }
}
