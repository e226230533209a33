package com.ralvavik.school.features.chatgroup.data.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupMemberRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.CreateGroupRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SendGroupMessageRequest
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.runBlocking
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
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val backend = standIn.backend
    private val api = standIn.main.create(ChatGroupApi::class.java)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val repo = ChatGroupRepository(api, db.chatGroupMessageDao(), standIn.okHttp, ListCache(db.listCacheDao(), standIn.json), app)

    @After fun stop() { db.close(); standIn.close() }

    private suspend fun signIn(user: String, password: String) = standIn.signIn(user, password)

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

    /** Texts queued while offline go out oldest first when the outbox is flushed. */
    @Test fun flushPendingSendsQueuedTextsOldestFirst() = runBlocking {
        val teacher = signIn("teacher", "teacher1")
        val id = api.createGroup(CreateGroupRequest(name = "Outbox", creatorUserId = teacher.id, schoolId = teacher.schoolId)).data!!.chatGroupId
        val dao = db.chatGroupMessageDao()
        for (text in listOf("one", "two", "three")) {
            val pendingId = repo.enqueueLocalText(id, teacher.id, teacher.fullName, text)
            // Queued a minute ago, so the flush finds it due.
            dao.upsert(dao.getById(pendingId)!!.copy(lastSyncedMs = System.currentTimeMillis() - 60_000))
        }
        assertEquals(3, repo.flushPending(teacher.id))
        assertEquals(listOf("one", "two", "three"), api.getMessages(id, teacher.id).data!!.sortedBy { it.id }.map { it.messageText })
    }
}
