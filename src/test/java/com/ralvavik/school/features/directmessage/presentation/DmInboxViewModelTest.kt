/*
 * Seeds two stored messages from user 5 to the signed-in teacher, then builds DmInboxViewModel
 * over a real DirectMessageRepository and an in-memory Room database. No start call is made: the
 * test only pumps the main looper until chats appear. It then checks the single conversation, its
 * latest text, the unread total, and that loading has ended.
 */
package com.ralvavik.school.features.directmessage.presentation

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.chat.ChatArchive
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.core.mute.NotificationPreferenceApi
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.core.unread.ChatUnreadTotals
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.classchat.data.remote.ClassChatApi
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.support.data.remote.SupportApi
import java.time.Instant
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ralvavik.school.stubs.DirectMessage as StoredDm

/** DM inbox: the signed-in user's conversations with their unread counts, from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DmInboxViewModelTest {
    @Test fun inboxShowsConversationWithUnreadTotal() = StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
        s.clearAccounts()
        // Signing in first provides teacher.id, the receiver of the seeded messages.
        val teacher = runBlocking { s.signIn("teacher", "teacher1") }
        // The two messages come from the same sender, so the inbox should fold them into one
        // conversation. The one added second is the expected last message text.
        s.backend.store.messages += StoredDm(90001, 5, teacher.id, "Hello Miss", "text", null, Instant.now().toString())
        s.backend.store.messages += StoredDm(90002, 5, teacher.id, "Are you there?", "text", null, Instant.now().toString())
        val db = Room.inMemoryDatabaseBuilder(s.app, AppDatabase::class.java).allowMainThreadQueries().build()
        // The repository is built on s.main directly, so its calls carry no extra interceptor.
        val repo = DirectMessageRepository(s.main.create(DirectMessageApi::class.java), db.directMessageDao(),
            OkHttpClient(), ListCache(db.listCacheDao(), s.json), s.app)
        val vm = DmInboxViewModel(repo, s.session, RealtimeEvents(),
            MuteRepository(s.main.create(NotificationPreferenceApi::class.java)), ChatArchive(s.app),
            ChatUnreadTotals(s.session, s.main.create(DirectMessageApi::class.java), s.main.create(ChatGroupApi::class.java),
                s.main.create(ClassChatApi::class.java), s.main.create(SupportApi::class.java)))
        // Polls for up to 10 seconds, idling the main looper on each pass. If chats stay empty,
        // the assertions below fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.state.value.chats.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        val st = vm.state.value
        assertEquals(listOf(5), st.chats.map { it.friendUserId })
        assertEquals("Are you there?", st.chats.single().lastMessageText)
        // Both seeded messages count as unread.
        assertEquals(2, st.totalUnread)
        assertEquals(false, st.loading)
        // Only the database is closed here; use closes the StandInApp.
        db.close()
    }
}
