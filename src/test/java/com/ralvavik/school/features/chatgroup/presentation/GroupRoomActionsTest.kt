package com.ralvavik.school.features.chatgroup.presentation

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.stubs.ChatGroup
import com.ralvavik.school.stubs.GroupMessage
import com.ralvavik.school.stubs.uploads
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The group room's message and member actions through the room's view model, its
 * repository and Retrofit API against the stand-in: Tara owns a group with Lina in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupRoomActionsTest {
    private class Room26(val s: StandInApp) {
        val tara = runBlocking { s.signIn("teacher", "teacher1") }
        val lina = s.backend.store.user(5)!!
        val group = ChatGroup(26001, "Trip helpers", null).apply { roles[tara.id] = "owner"; roles[lina.id] = "member" }
        val fromLina = GroupMessage(26002, group.id, lina.id, "Who brings the map?", "text", "2026-12-01T08:00:00Z")
        val fromTara = GroupMessage(26003, group.id, tara.id, "I will", "text", "2026-12-01T08:01:00Z")
        private val dbs = ArrayList<AppDatabase>()
        private val words = Room.inMemoryDatabaseBuilder(s.app, TranslationDatabase::class.java).allowMainThreadQueries().build()

        init {
            s.backend.store.chatGroups[group.id] = group
            s.backend.store.groupMessages += listOf(fromLina, fromTara)
        }

        /** A room view model on a device of its own (a new in-memory database), opened on the group. */
        fun open(): GroupRoomViewModel {
            val db = Room.inMemoryDatabaseBuilder(s.app, AppDatabase::class.java).allowMainThreadQueries().build().also { dbs += it }
            return groupRoomViewModel(s, db, words).also { vm ->
                vm.start(group.id, group.name)
                settle { !vm.state.value.loadingFromNetwork && vm.messages.value.value.isNotEmpty() }
            }
        }

        fun settle(what: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }

        fun GroupRoomViewModel.shown(id: Int) = messages.value.value.single { it.id == id }

        fun close() { dbs.forEach { it.close() }; words.close() }
    }

    private fun room(test: Room26.() -> Unit) {
        StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
            s.clearAccounts()
            Room26(s).apply { try { test() } finally { close() } }
        }
    }

    /**
     * The owner pins Lina's message; a room opened anew shows it in its pinned bar. (The first room's own
     * bar is not read: its opening read of the pins may come back after the pin and clear it until the hub's
     * MessagePinned, which this room's realtime, not started here, would bring.)
     */
    @Test fun pinShowsAgainAfterReopen() = room {
        val vm = open()
        vm.togglePin(fromLina.id)
        settle { vm.state.value.notice != null }
        assertEquals(GroupRoomNotice.PINNED, vm.state.value.notice)
        val again = open()
        settle { again.pinned.value != null }
        assertEquals("Who brings the map?", again.pinned.value?.messageText)
    }

    /** Tara edits her own message; editing Lina's is refused and her text stays. */
    @Test fun senderEditsOwnMessageOnly() = room {
        val vm = open()
        vm.startEdit(fromTara.id)
        vm.updateDraft("I will bring two")
        vm.send()
        settle { vm.shown(fromTara.id).messageText == "I will bring two" }
        assertEquals("I will bring two", fromTara.text)
        assertEquals("I will bring two", open().shown(fromTara.id).messageText)

        vm.startEdit(fromLina.id)
        vm.updateDraft("Changed by Tara")
        vm.send()
        settle { vm.state.value.error != null }
        assertEquals("You don't have permission to do this.", vm.state.value.error)
        assertEquals("Who brings the map?", fromLina.text)
    }

    /** The owner deletes Lina's message for everyone; it leaves the room, and a fresh open no longer has it. */
    @Test fun adminDeletesForEveryone() = room {
        val vm = open()
        vm.delete(fromLina.id, forEveryone = true)
        settle { vm.state.value.notice == GroupRoomNotice.DELETED_EVERYONE }
        assertEquals(GroupRoomNotice.DELETED_EVERYONE, vm.state.value.notice)
        assertTrue(fromLina.deleted)
        settle { vm.messages.value.value.size == 1 }
        assertEquals(listOf(fromTara.id), vm.messages.value.value.map { it.id })
        assertEquals(listOf(fromTara.id), open().messages.value.value.map { it.id })
    }

    /** Read by lists the other members, with a time for those whose read marks cover the message. */
    @Test fun readByFromTheReadMarks() = room {
        group.readUpTo[lina.id] = fromTara.id
        fromTara.readAt[lina.id] = "2026-12-01T08:05:00Z"
        val vm = open()
        vm.openReadBy(fromTara.id)
        settle { !vm.state.value.readByLoading }
        val row = vm.state.value.readByRows.single()
        assertEquals(lina.id to lina.fullName, row.userId to row.name)
        assertNotNull(row.readAt)
        vm.openReadBy(fromLina.id)
        settle { !vm.state.value.readByLoading }
        assertTrue(vm.state.value.readByRows.isEmpty())
    }

    /** The room on screen is read: opening it marks Lina's message read for Tara on the server. */
    @Test fun openingTheRoomMarksItRead() = room {
        open()
        settle { fromLina.readAt.containsKey(tara.id) }
        assertEquals(fromTara.id, group.readUpTo[tara.id])
    }

    /** Forward lists Tara's other group and her class chats; picking the group sends the text there. */
    @Test fun forwardToAnotherGroup() = room {
        val staff = ChatGroup(26010, "Staff room", null).apply { roles[tara.id] = "member" }
        s.backend.store.chatGroups[staff.id] = staff
        val vm = open()
        vm.openForward(fromLina.id)
        settle { vm.state.value.forwardMessageId != null }
        val targets = vm.state.value.forwardTargets
        assertEquals(listOf("Staff room"), targets.filter { it.kind == "group" }.map { it.name })
        assertTrue(targets.any { it.kind == "class" })
        vm.forwardTo(targets.first { it.kind == "group" })
        settle { s.backend.store.groupMessages.any { it.groupId == staff.id } }
        assertEquals("Who brings the map?", s.backend.store.groupMessages.single { it.groupId == staff.id }.text)
    }

    /** Leave group ends Tara's membership and closes the room; the group then refuses her. */
    @Test fun leaveGroup() = room {
        val vm = open()
        vm.openMembers()
        vm.leaveGroup()
        settle { vm.state.value.leftGroup }
        assertTrue(vm.state.value.leftGroup)
        assertFalse(vm.state.value.membersOpen)
        assertEquals(setOf(lina.id), group.roles.keys)
    }

    /** A voice note goes out as an audio message with its uploaded file, readable by the other members. */
    @Test fun voiceNoteWithItsFile() = room {
        val vm = open()
        val clip = File(s.app.cacheDir, "voice_26.m4a").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        vm.sendVoicePreview(clip)
        settle { s.backend.store.groupMessages.any { it.groupId == group.id && it.attachments.isNotEmpty() } && vm.state.value.mediaProgress.isEmpty() }
        val sent = s.backend.store.groupMessages.single { it.groupId == group.id && it.type == "audio" }
        val path = sent.attachments.single()["filePath"] as String
        assertEquals(2048, s.backend.uploads[path.trimStart('/')]?.size)
        assertNull(vm.state.value.error)
        // Another device pulls the room and fetches the message's files.
        val file = open().shown(sent.id).attachments.single()
        assertEquals("audio" to path, file.attachmentType to file.filePath)
    }
}
