/*
 * Drives GroupRoomViewModel under Robolectric against the StandInApp backend. Each test signs in
 * as the teacher and seeds a group in the backend store, with the teacher as owner, one other user
 * as member and one text message. It then builds the view model over fresh in-memory Room
 * databases. Tests call view-model actions and poll its state with settle until a condition holds,
 * then assert on both the view model's state and the store's group object. The room helper closes
 * both databases after every test, even a failing one, and use closes the StandInApp.
 */
package com.ralvavik.school.features.chatgroup.presentation

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.chat.ChatSettingsApi
import com.ralvavik.school.core.chat.ChatSettingsRepository
import com.ralvavik.school.core.chat.SavedMessageApi
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.chat.ScheduledMessageApi
import com.ralvavik.school.core.chat.ScheduledMessagesRepository
import com.ralvavik.school.core.chat.TranslateApi
import com.ralvavik.school.core.chat.TranslationRepository
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.media.MediaSettings
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.mute.NotificationPreferenceApi
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.presence.PresenceApi
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.core.reactions.ReactionApi
import com.ralvavik.school.core.reactions.ReactionsRepository
import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.remote.ClassChatApi
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.friends.data.remote.FriendshipApi
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.features.support.data.remote.SupportApi
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.network.ConnectivityObserver
import com.ralvavik.school.stubs.ChatGroup
import com.ralvavik.school.stubs.GroupMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ralvavik.school.localization.data.TranslationRepository as WordsRepository

/** The group room's view model against a stand-in group that the teacher owns, with one student in it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupRoomViewModelTest {
    /**
     * Properties initialise top to bottom, so the teacher is signed in before the student lookup
     * that compares against the teacher's userTypeId. The group is stored before the view model is
     * built in init.
     */
    private class GroupRoom(val s: StandInApp) {
        val teacher = runBlocking { s.signIn("teacher", "teacher1") }
        /**
         * Picks the first stored user whose userTypeId differs from the teacher's; first throws
         * NoSuchElementException if every user has the teacher's type.
         */
        val student = s.backend.store.users.first { it.userTypeId != teacher.userTypeId }
        /**
         * roles is keyed by user id; the promotion test later expects the member's entry to read
         * "admin".
         */
        val group = ChatGroup(77001, "7A parents", null).apply { roles[teacher.id] = "owner"; roles[student.id] = "member" }
        /**
         * allowMainThreadQueries keeps Room from throwing when a DAO call runs on the test's main
         * thread.
         */
        val db = Room.inMemoryDatabaseBuilder(s.app, AppDatabase::class.java).allowMainThreadQueries().build()
        val words = Room.inMemoryDatabaseBuilder(s.app, TranslationDatabase::class.java).allowMainThreadQueries().build()
        val vm: GroupRoomViewModel

        init {
            s.backend.store.chatGroups[group.id] = group
            // The only message in the group, sent by the student; ownerSeesMembersAndPromotesOne
            // expects exactly this text in the room.
            s.backend.store.groupMessages += GroupMessage(77002, group.id, student.id, "Hello all", "text", "2026-12-01T08:00:00Z")
            vm = groupRoomViewModel(s, db, words)
        }

        /**
         * Each pass runs the main looper's pending tasks, then sleeps 20 ms, for up to ten
         * seconds. On timeout it returns quietly, so the assertion that follows reports the
         * failure.
         */
        fun settle(what: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }

        /** Opens the room and its member list, as the room's members button does. */
        fun openWithMembers() {
            vm.start(group.id, "7A parents")
            vm.openMembers()
            // The size 2 is the teacher plus the one student; membersLoading must also be false,
            // so a partly loaded list does not end the wait.
            settle { vm.state.value.members.size == 2 && !vm.state.value.membersLoading }
        }
    }

    /**
     * clearAccounts runs before GroupRoom is built, so the teacher's sign-in in the constructor
     * starts from no stored accounts.
     */
    private fun room(test: GroupRoom.() -> Unit) {
        StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
            s.clearAccounts()
            GroupRoom(s).apply { try { test() } finally { db.close(); words.close() } }
        }
    }

    /** The owner opens the group, sees its messages and members and makes one an admin. */
    @Test fun ownerSeesMembersAndPromotesOne() = room {
        openWithMembers()
        // messages is a state whose value wraps the list, hence value.value; the message list
        // loads separately from the member list that openWithMembers waited for.
        settle { vm.messages.value.value.isNotEmpty() }
        assertEquals(listOf("Hello all"), vm.messages.value.value.map { it.messageText })
        val st = vm.state.value
        // The owner must be reported as admin and the plain member as not, before any promotion.
        assertEquals(mapOf(teacher.id to true, student.id to false), st.members.associate { it.userId to it.isAdmin })
        assertTrue(st.iAmAdmin)

        vm.promoteMember(student.id)
        // Waits until both members show as admin, then checks the store's roles map, so the change
        // is seen on the server side and in the reloaded list.
        settle { vm.state.value.members.all { it.isAdmin } }
        assertEquals("admin", group.roles[student.id])
        assertEquals(mapOf(teacher.id to true, student.id to true), vm.state.value.members.associate { it.userId to it.isAdmin })
    }

    /** The owner tags a member from the member list (the tag dialog's Save); the reloaded list shows the tag. */
    @Test fun ownerTagsAMember() = room {
        openWithMembers()
        // Opening the dialog only records the target id; nothing is sent until setMemberTag.
        vm.openTagDialog(student.id)
        assertEquals(student.id, vm.state.value.tagTargetUserId)
        // The padded text is expected back trimmed, as "Class rep", both on the server and in the
        // list.
        vm.setMemberTag(student.id, " Class rep ")
        // The dialog is closed before waiting, so the save must finish whether or not the dialog
        // is still open.
        vm.closeTagDialog()
        // Saved on the server, then the member list reloaded from it.
        settle {
            // All three must hold at once: the tag stored on the group, the TAG_SAVED notice, and
            // the reloaded member row showing the trimmed tag.
            group.tags[student.id] != null && vm.state.value.notice == GroupRoomNotice.TAG_SAVED &&
                vm.state.value.members.single { it.userId == student.id }.tag == "Class rep"
        }
        assertEquals("Class rep", group.tags[student.id])
        assertEquals("Class rep", vm.state.value.members.single { it.userId == student.id }.tag)
    }
}

/** The room's view model as the app's graph builds it, on one device's databases, against the stand-in ([s]). */
internal fun groupRoomViewModel(s: StandInApp, db: AppDatabase, words: TranslationDatabase): GroupRoomViewModel {
    // Every API here is created from the one Retrofit instance m, and all chat repositories share
    // one ListCache over the AppDatabase.
    val m = s.main
    val cache = ListCache(db.listCacheDao(), s.json)
    val translator = Translator(WordsRepository(m.create(TranslationApi::class.java), words.translationDao(), s.app, s.json))
    val groups = ChatGroupRepository(m.create(ChatGroupApi::class.java), db.chatGroupMessageDao(), s.okHttp, cache, s.app)
    val classes = ClassChatRepository(m.create(ClassChatApi::class.java), db.classChatMessageDao(), s.okHttp, cache, s.app)
    val dms = DirectMessageRepository(m.create(DirectMessageApi::class.java), db.directMessageDao(), s.okHttp, cache, s.app)
    // The same reactions, settings and events instances go to both RealtimeManager and the view
    // model, so both work on the same objects.
    val reactions = ReactionsRepository(m.create(ReactionApi::class.java), db.messageReactionDao(), s.session)
    val settings = ChatSettingsRepository(m.create(ChatSettingsApi::class.java), s.session)
    val events = RealtimeEvents()
    // The lambda throws IllegalStateException if RealtimeManager ever calls it; these tests pass
    // only while no path they drive reaches it.
    val realtime = RealtimeManager(s.app, s.session, ChatNotifications(s.app, translator), { error("unused") },
        ConnectivityObserver(s.app), AppForeground(), events, s.json, m,
        db.directMessageDao(), db.chatGroupMessageDao(), db.classChatMessageDao(), db.supportMessageDao(),
        dms, groups, classes, SupportRepository(m.create(SupportApi::class.java), db.supportMessageDao(), cache),
        PresenceRepository(m.create(PresenceApi::class.java)), reactions, settings)
    // ChatUnreadTotals gets its own API instances from m, separate from those the repositories
    // hold.
    return GroupRoomViewModel(groups, classes, dms, FriendshipRepository(m.create(FriendshipApi::class.java)), reactions,
        MuteRepository(m.create(NotificationPreferenceApi::class.java)), settings,
        ScheduledMessagesRepository(m.create(ScheduledMessageApi::class.java), s.session),
        TranslationRepository(m.create(TranslateApi::class.java), translator, MediaSettings(s.app)),
        SavedMessagesRepository(m.create(SavedMessageApi::class.java), s.session), ChatDrafts(s.app), s.session, realtime, events,
        s.app, ChatUnreadTotals(s.session, m.create(DirectMessageApi::class.java), m.create(ChatGroupApi::class.java),
            m.create(ClassChatApi::class.java), m.create(SupportApi::class.java)))
}
