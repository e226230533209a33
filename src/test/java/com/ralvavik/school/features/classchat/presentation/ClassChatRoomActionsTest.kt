/*
 * Tests ClassChatRoomViewModel actions through the ClassRoom fixture: editing one's own message,
 * the pinned strip, member cards and stopping or restoring a student's posting. Each test signs in
 * as the teacher, opens a class and subject with openLoaded, acts on the view model and checks
 * both its state and the backend store. The exclusion test builds a second ClassRoom for a student
 * on the same StandInApp. That second fixture signs in again, so the test signs the teacher back
 * in before the teacher's view model acts once more.
 */
package com.ralvavik.school.features.classchat.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.chatcommon.presentation.ReceiptStyle
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.UiSendStatus
import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile
import com.ralvavik.school.features.classchat.domain.model.MessageStatus
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The class room's actions: edit, the pinned strip, a member's card, stopping and restoring a student's posting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassChatRoomActionsTest {
    private fun room(user: String, password: String, test: ClassRoom.() -> Unit) {
        StandInApp(ApplicationProvider.getApplicationContext()).use { s ->
            s.clearAccounts()
            ClassRoom(s, user, password).apply { try { test() } finally { close() } }
        }
    }

    /**
     * Also matching classGroupId means that reopening another room in the same view model waits
     * for the new room. A false loadingFromNetwork left over from the previous room would
     * otherwise end the wait early.
     */
    private fun ClassRoom.openLoaded(classGroupId: Int, subjectId: Int) {
        vm.open(classGroupId, subjectId, "Subject", "Class")
        settle { vm.state.value.classGroupId == classGroupId && !vm.state.value.loadingFromNetwork }
    }

    /** Tara edits her homework note in 5A's Maths chat; the room and the server hold the new text, marked edited. */
    @Test fun teacherEditsHerOwnMessage() = room("teacher", "teacher1") {
        openLoaded(1, 1)
        val note = vm.messages.value.value.single()
        // The UiMessage is marked as the user's own and copied from the loaded message. Once
        // startEdit holds it, the following send is expected to change that message rather than
        // post a new one, so single() still holds afterwards.
        vm.startEdit(UiMessage(note.id, true, note.senderUserId, note.senderName, note.messageText, note.createdAt, UiSendStatus.SENT, ReceiptStyle.READ_COUNT))
        vm.updateDraft("Homework: page 14")
        vm.send()
        settle { texts() == listOf("Homework: page 14") }
        assertEquals(listOf("Homework: page 14"), texts())
        assertNotNull(vm.messages.value.value.single().editedAt)
        // Both must be back to null once the edit has gone through: no error, and no message still
        // in edit mode.
        assertEquals(null to null, vm.state.value.error to vm.state.value.editingMessageId)
        assertEquals("Homework: page 14", s.backend.store.liveClassMessages.single { it.id == note.id }.messageText)
    }

    /** 5A's Maths chat opens with its pinned note in the strip; 8B's Science chat has none. */
    @Test fun theRoomOpensWithItsPins() = room("teacher", "teacher1") {
        openLoaded(1, 1)
        settle { vm.pins.value.isNotEmpty() }
        assertEquals(listOf("Homework: page 12"), vm.pins.value.map { it.messageText })
        // Same view model, second room: class 2, subject 3, which is expected to have no pins.
        openLoaded(2, 3)
        settle { vm.pins.value.isEmpty() }
        assertEquals(emptyList<Any>(), vm.pins.value)
    }

    /** The teacher taps a pupil, then herself, in 8B's Science members. */
    @Test fun teacherOpensMembersCards() = room("teacher", "teacher1") {
        openLoaded(2, 3)
        vm.openMembers()
        settle { !vm.state.value.membersLoading }
        // sortedBy on isStaff puts non-staff first (false before true), which fixes the order the
        // expected list uses. Each card is opened and waited for in turn, so only one profile load
        // is in flight at a time.
        val cards = vm.state.value.members.sortedBy { it.isStaff }.map { member ->
            vm.openProfile(member)
            settle { !vm.state.value.profileLoading }
            vm.state.value.profile
        }
        assertEquals(listOf(ClassChatMemberProfile(displayCode = "S002"), ClassChatMemberProfile(displayCode = "T001", staff = true)), cards)
    }

    /** Tara stops Lina's posting in 8B's Science chat: Lina's list shows she can't post and her post is refused; restoring undoes it. */
    @Test fun teacherStopsAndRestoresAStudentsPosting() = room("teacher", "teacher1") {
        openLoaded(2, 3)
        vm.openMembers()
        // exclusions arrives with the member list; waiting on both keeps the non-null assertion
        // below from racing the load.
        settle { vm.state.value.exclusions != null && !vm.state.value.membersLoading }
        assertTrue(vm.state.value.exclusions!!.canManage)
        val lina = vm.state.value.members.single { !it.isStaff }
        // Asks to stop or restore posting, confirms, then waits until the notice text and the
        // member's presence in excluded both agree with exclude. "excl_stopped:1" and
        // "excl_restored:1" are the notices expected for one member.
        fun setExcluded(exclude: Boolean, notice: String) {
            vm.excludeMember(listOf(lina), exclude)
            vm.confirmExclusion()
            settle { vm.state.value.notice?.second == notice && (lina.userId in vm.state.value.exclusions!!.excluded) == exclude }
            assertEquals(notice, vm.state.value.notice?.second)
        }
        setExcluded(true, "excl_stopped:1")
        assertEquals(setOf(lina.userId), vm.state.value.exclusions!!.excluded.keys)

        // A second fixture on the same StandInApp; building it signs in as the student, replacing
        // the teacher's sign-in.
        val linaRoom = ClassRoom(s, "student.paid", "student2")
        // Reads the student's chat list from the repository. The cast throws ClassCastException if
        // the call did not succeed, and single fails unless exactly one chat matches class 2,
        // subject 3.
        fun linaCanPost() = (runBlocking { linaRoom.repo.getMyChats(linaRoom.me.id, linaRoom.me.schoolId, linaRoom.me.userTypeName) }
            as ApiResult.Success).data.single { it.classGroupId == 2 && it.subjectId == 3 }.canPost
        try {
            assertEquals(false, linaCanPost())
            linaRoom.apply {
                openLoaded(2, 3)
                vm.updateDraft("Can I still write here?")
                vm.send()
                // The refused post must set an error, leave the one local message as FAILED, and
                // store nothing from this sender on the server.
                settle { vm.state.value.error != null }
                assertEquals(listOf(MessageStatus.FAILED), vm.messages.value.value.map { it.status })
                assertTrue(s.backend.store.liveClassMessages.none { it.senderUserId == me.id })
            }

            // Signs the teacher back in so the restore runs as the teacher, then signs the student
            // in again to check canPost.
            runBlocking { s.signIn("teacher", "teacher1") }
            setExcluded(false, "excl_restored:1")
            assertEquals(emptyMap<Int, String>(), vm.state.value.exclusions!!.excluded)
            runBlocking { s.signIn("student.paid", "student2") }
            assertEquals(true, linaCanPost())
        } finally {
            // Closes the second fixture's databases even when an assertion above fails.
            linaRoom.close()
        }
    }
}
