package com.ralvavik.school.features.notifications.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.cache.ListCacheDao
import com.ralvavik.school.core.cache.ListCacheEntity
import com.ralvavik.school.features.auth.data.mapper.toDomain
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.LoginRequestDto
import com.ralvavik.school.features.notifications.data.NotificationApi
import com.ralvavik.school.features.notifications.data.NotificationRepository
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
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Jobs 8 and 9: the notification inbox and the mute settings, through their view models against the stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsTest {
    private val backend = SchoolServer().start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = NetworkModule.provideJson()
    private val crypto = SecureCrypto()
    private val session = SessionManager(app, json, SavedUsersManager(app, json, crypto), crypto)
    private val authApi = Retrofit.Builder().baseUrl(backend.baseUrl).client(NetworkModule.provideAuthRefreshOkHttpClient())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build().create(AuthApi::class.java)
    private val authenticator = TokenAuthenticator(authApi, session, app)
    /** The list cache's table, kept in memory (AppDatabase is not in the build yet). */
    private val rows = HashMap<String, ListCacheEntity>()
    private val dao = object : ListCacheDao {
        override suspend fun get(key: String) = rows[key]
        override suspend fun put(row: ListCacheEntity) { rows[row.key] = row }
        override suspend fun remove(key: String) { rows.remove(key) }
        override suspend fun clearAll() = rows.clear()
    }
    private val repo = NotificationRepository(
        Retrofit.Builder().baseUrl(backend.baseUrl)
            .client(NetworkModule.provideOkHttpClient(app, AuthInterceptor(session, authenticator), authenticator))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
            .create(NotificationApi::class.java),
        ListCache(dao, json),
    )

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); backend.close() }

    private fun loaded(vm: NotificationSettingsViewModel): NotifSettingsUiState {
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value.loading && System.currentTimeMillis() < end) Thread.sleep(20)
        return vm.state.value
    }

    private suspend fun signIn(user: String, password: String) = session.saveUser(
        authApi.login(LoginRequestDto(user, password, client = "android", deviceId = DeviceInfo.id(app))).body()!!.data!!.toDomain())

    @Test fun inboxShowsTheUsersNotificationsAndReadAllClearsTheBadge() = runBlocking {
        signIn("student.owes", "student1")
        val vm = NotificationsViewModel(repo, session)
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value.loading && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("Welcome", "Tuition"), vm.state.value.items.map { it.title })
        assertEquals(1, vm.state.value.unreadCount)
        vm.markAllRead().join()
        assertEquals(0, vm.state.value.unreadCount)
        assertEquals(0, repo.unreadCount(session.currentUser()!!.id))
    }

    @Test fun mutingACategoryIsKeptAndARefusedSaveChangesNothing() = runBlocking {
        signIn("teacher", "teacher1")

        val vm = NotificationSettingsViewModel(repo)
        assertEquals(emptySet<String>(), loaded(vm).mutedScopes)
        vm.setEnabled("receipts", false).join()
        assertEquals(setOf("receipts"), vm.state.value.mutedScopes)
        assertTrue(vm.state.value.busy.isEmpty())

        // A new screen reads the choice back from the server.
        assertEquals(setOf("receipts"), loaded(NotificationSettingsViewModel(repo)).mutedScopes)

        // Signed out, the server refuses: the switch keeps its value.
        session.clear()
        vm.setEnabled("receipts", true).join()
        assertEquals(setOf("receipts"), vm.state.value.mutedScopes)
        assertFalse("receipts" in vm.state.value.busy)
    }
}
