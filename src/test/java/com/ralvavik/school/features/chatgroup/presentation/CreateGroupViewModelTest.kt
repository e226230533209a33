package com.ralvavik.school.features.chatgroup.presentation

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryApi
import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryRepository
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.friends.data.remote.FriendshipApi
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.features.transportcommon.data.TransportCommonApi
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** Create group: CreateGroupViewModel with its real repositories against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateGroupViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * allowMainThreadQueries lets DAO calls run on the thread that Robolectric drives, instead of
     * throwing.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val cache = ListCache(db.listCacheDao(), standIn.json)

    @After fun stop() { db.close(); standIn.close() }

    private fun idle(until: () -> Boolean) {
        // Tries up to 200 rounds: run queued main-looper work, check the condition, sleep 20 ms.
        // That gives the condition about 4 s. It returns quietly on timeout, so the assertions
        // that follow report the failure.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return; Thread.sleep(20) }
    }

    @Test fun nameAndMemberAreNeededThenCreateMakesTheGroup() {
        val teacher = runBlocking { standIn.signIn("teacher", "teacher1") }
        val vm = CreateGroupViewModel(
            ChatGroupRepository(standIn.main.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), standIn.okHttp, cache, app),
            FriendshipRepository(standIn.main.create(FriendshipApi::class.java)),
            SchoolDirectoryRepository(standIn.main.create(SchoolDirectoryApi::class.java), cache),
            TransportCommonRepository(standIn.main.create(TransportCommonApi::class.java), cache),
            standIn.session,
        )
        // myUserId reads 0 until the view model has loaded the signed-in user.
        idle { vm.state.value.myUserId != 0 }
        assertEquals(teacher.id, vm.state.value.myUserId)
        // One letter is too short, and no member is picked yet.
        vm.setName("A")
        assertFalse(vm.state.value.canCreate)
        vm.setName("Science club")
        // A valid name alone still leaves canCreate false.
        assertFalse(vm.state.value.canCreate)
        // User 5 is the member that must later appear in the group's roles.
        vm.togglePerson(DirectoryPerson(5, "Student Paid", null, "student", null))
        vm.create()
        // Stops waiting on either outcome, so a failed create does not use up the whole wait.
        idle { vm.state.value.createdGroupId != null || vm.state.value.error != null }
        val id = vm.state.value.createdGroupId
        // This assertNotNull overload takes the message first, so it asserts that id is not null
        // and shows the error text on failure.
        assertNotNull(vm.state.value.error, id)
        // getValue throws if the backend store has no group with this id.
        val g = standIn.backend.store.chatGroups.getValue(id!!)
        assertEquals("Science club", g.name)
        // The creator is listed as a member without being toggled, next to user 5.
        assertEquals(setOf(teacher.id, 5), g.roles.keys)
    }
}
