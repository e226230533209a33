package com.ralvavik.school.features.chatgroup.data.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.features.auth.data.mapper.toDomain
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.LoginRequestDto
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupMemberRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.CreateGroupRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SendGroupMessageRequest
import com.ralvavik.school.network.ApiResult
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

/** ChatGroupRepository with its real Retrofit API against the stand-in backend (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatGroupRepositoryTest {
    private val backend = SchoolServer().start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = NetworkModule.provideJson()
    private val crypto = SecureCrypto()
    private val session = SessionManager(app, json, SavedUsersManager(app, json, crypto), crypto)
    private fun retrofit(client: okhttp3.OkHttpClient) = Retrofit.Builder().baseUrl(backend.baseUrl).client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    private val authApi = retrofit(NetworkModule.provideAuthRefreshOkHttpClient()).create(AuthApi::class.java)
    private val authenticator = TokenAuthenticator(authApi, session, app)
    private val okHttp = NetworkModule.provideOkHttpClient(app, AuthInterceptor(session, authenticator), authenticator)
    private val api = retrofit(okHttp).create(ChatGroupApi::class.java)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val repo = ChatGroupRepository(api, db.chatGroupMessageDao(), okHttp, ListCache(db.listCacheDao(), json), app)

    @After fun stop() { db.close(); backend.close() }

    private suspend fun signIn(user: String, password: String) = authApi
        .login(LoginRequestDto(user, password, client = "android", deviceId = DeviceInfo.id(app))).body()!!.data!!.toDomain()
        .also { session.saveUser(it) }

    @Test fun inboxPutsUnreadFirstThenNewestThenNameAndMarkReadClearsUnread() = runBlocking {
        val teacher = signIn("teacher", "teacher1")
        val ids = listOf("Gamma", "beta", "Alpha", "delta", "Charlie").associateWith { name ->
            val id = api.createGroup(CreateGroupRequest(name = name, creatorUserId = teacher.id, schoolId = teacher.schoolId)).data!!.chatGroupId
            api.addMember(AddGroupMemberRequest(id, teacher.id, 5))
            id
        }
        // One message each to Gamma, then beta a minute later, then two to Alpha a minute after that.
        for ((name, minute) in listOf("Gamma" to 0, "beta" to 1, "Alpha" to 2, "Alpha" to 2)) {
            backend.clockOffset = minute * 60L
            api.sendMessage(SendGroupMessageRequest(ids.getValue(name), teacher.id, "news for $name"))
        }

        signIn("student.paid", "student2")
        assertTrue(repo.markRead(ids.getValue("Alpha"), 5) is ApiResult.Success)
        val inbox = (repo.getMyGroups(5) as ApiResult.Success).data
        // Unread first (beta is newer than Gamma), then the read Alpha, then the silent groups by name.
        assertEquals(listOf("beta", "Gamma", "Alpha", "Charlie", "delta"), inbox.map { it.name })
        assertEquals(listOf(1, 1, 0, 0, 0), inbox.map { it.unreadCount })
        // Offline the cached list keeps the same order.
        assertEquals(inbox.map { it.name }, repo.getCachedMyGroups(5)!!.map { it.name })
    }
}
