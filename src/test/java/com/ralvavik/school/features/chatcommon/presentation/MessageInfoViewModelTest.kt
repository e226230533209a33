/*
 * Robolectric test of MessageInfoViewModel with a real MessageInfoRepository. A teacher creates a
 * group, adds one member and sends a message; that member marks it read, and the teacher opens the
 * read info. The test then signs in as the member and refreshes the same view model to check the
 * refusal state. No test dispatcher is installed, so settle idles the main looper and polls until
 * loading clears.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.chat.MessageInfoApi
import com.ralvavik.school.core.chat.MessageInfoKind
import com.ralvavik.school.core.chat.MessageInfoRepository
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupMemberRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.CreateGroupRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.MarkGroupReadRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SendGroupMessageRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Message info: MessageInfoViewModel with its real repository against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageInfoViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val groups = standIn.main.create(ChatGroupApi::class.java)
    private val vm = MessageInfoViewModel(MessageInfoRepository(standIn.main.create(MessageInfoApi::class.java), standIn.json))

    @After fun stop() = standIn.close()

    private fun settle() {
        // Up to 200 rounds of idling the looper and then sleeping 20 ms, about 4 seconds, leaving
        // as soon as loading is false. On timeout it returns quietly, so a stuck load surfaces as
        // a failing assertion afterwards.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (!vm.state.value.loading) return; Thread.sleep(20) }
    }

    @Test fun senderSeesWhoReadAndOthersAreRefused() {
        // signIn returns the user, whose id and school id build the group request.
        val teacher = runBlocking { standIn.signIn("teacher", "teacher1") }
        val messageId = runBlocking {
            val id = groups.createGroup(CreateGroupRequest(name = "Info", creatorUserId = teacher.id, schoolId = teacher.schoolId)).data!!.chatGroupId
            // The member id added here is the same one that marks the message read and is later
            // expected in the read list.
            groups.addMember(AddGroupMemberRequest(id, teacher.id, 5))
            val mid = groups.sendMessage(SendGroupMessageRequest(id, teacher.id, "read me")).data!!.messageId
            // The read mark is sent under the student's session, then the teacher signs back in so
            // the info is requested by the sender.
            standIn.signIn("student.paid", "student2")
            groups.markRead(MarkGroupReadRequest(id, 5))
            standIn.signIn("teacher", "teacher1")
            mid
        }
        vm.open(MessageInfoKind.GROUP, messageId)
        settle()
        val info = vm.state.value.info!!
        // One reader and no unread members gives 1 of 1 read, hence readPercent 100.
        assertEquals(listOf(1, 0, 100), listOf(info.readCount, info.unreadCount, info.readPercent))
        assertEquals(listOf(5), info.read.map { it.userId })

        // Only the sender may see it: for anyone else the sheet shows the refusal and no data.
        runBlocking { standIn.signIn("student.paid", "student2") }
        // refresh reloads the message opened earlier, now under the student's session.
        vm.refresh()
        settle()
        assertTrue(vm.state.value.forbidden)
        // A refused load leaves info null instead of keeping the teacher's earlier data.
        assertNull(vm.state.value.info)
    }
}
