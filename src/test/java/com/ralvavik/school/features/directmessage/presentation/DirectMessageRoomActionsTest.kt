package com.ralvavik.school.features.directmessage.presentation

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import com.ralvavik.school.StandInApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The DM room's actions on sent messages through the first commit's DM view model with its
 * real repository against the stand-in: delete for everyone, clear chat, search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectMessageRoomActionsTest {
    private fun room(test: DmRoom.() -> Unit) {
        StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
            s.clearAccounts()
            DmRoom(s).apply { try { test() } finally { close() } }
        }
    }

    /** Opens the room with the first pupil and sends [lines] from the composer; the ids the room shows for them. */
    private fun DmRoom.sent(vararg lines: String): List<Int> {
        val pupil = pupils.first()
        vm.start(pupil.id, pupil.fullName)
        settle { !vm.state.value.loadingFromNetwork }
        lines.forEach { line ->
            vm.updateDraft(line)
            vm.send()
            settle { vm.messages.value.value.any { it.messageText == line && !it.isPending } }
        }
        return lines.map { line -> vm.messages.value.value.single { it.messageText == line }.id }
    }

    private fun DmRoom.between() = s.backend.store.messages.filter { it.senderUserId == teacher.id && it.receiverUserId == pupils.first().id }

    @Test fun teacherDeletesAMessageForEveryone() = room {
        val (wrong, _) = sent("Wrong class, sorry", "Homework is on page 12")
        vm.deleteMessage(wrong, forEveryone = true)
        // A refused delete shows its error and brings the message back.
        settle { between().size == 1 || vm.state.value.error != null }
        settle { vm.messages.value.value.none { it.id == wrong && !it.isDeleted } || vm.state.value.error != null }
        assertEquals(null, vm.state.value.error)
        assertTrue(vm.messages.value.value.none { it.id == wrong && !it.isDeleted })
        // The pupil's side of the conversation no longer holds it.
        assertEquals(listOf("Homework is on page 12"), between().map { it.messageText })
    }

    @Test fun teacherClearsTheChatForBoth() = room {
        sent("Homework is on page 12", "Bring a ruler")
        vm.clearChat()
        settle { vm.messages.value.value.isEmpty() || vm.state.value.error != null }
        assertEquals(null, vm.state.value.error)
        assertEquals(emptyList<String?>(), texts())
        assertEquals(emptyList<String?>(), between().map { it.messageText })
    }

    @Test fun searchFindsTheMessagesHoldingAWord() = room {
        val (_, bring, must) = sent("Homework is on page 12", "Bring a ruler", "The ruler must be 30 cm")
        vm.setSearchQuery("RULER")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the room waits 300 ms after the last key
        settle { vm.state.value.searchHits.isNotEmpty() }
        // Newest first, whatever the case of the word.
        assertEquals(listOf(must, bring), vm.state.value.searchHits)
    }

    /** Without the server, search looks through the messages the room holds. */
    @Test fun searchWithoutTheServerFindsTheHeldMessages() = room {
        val (_, bring) = sent("Homework is on page 12", "Bring a ruler")
        offline = true
        assertEquals(listOf(bring), runBlocking { dms.search(teacher.id, pupils.first().id, "ruler") }.map { it.id })
    }
}
