/*
 * Checks SupportRepository end to end. A student fetches the agents of his school and sends one
 * message. The manager's sender list then shows that student with the message and one unread. The
 * repository is built with StandInApp's client, an in-memory Room message table and StandInApp's
 * list cache. The same repository serves both users, and each one is switched in by signIn.
 */
package com.ralvavik.school.features.support.data.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.features.support.data.remote.SupportApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A student picks a support agent and writes; the agent finds the student among his senders, unread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    private val repo = SupportRepository(standIn.main.create(SupportApi::class.java), db.supportMessageDao(), standIn.listCache)

    /**
     * Closes the in-memory database first, then StandInApp.
     */
    @After fun stop() { db.close(); standIn.close() }

    @Test fun studentWritesToTheAgentWhoSeesHimUnread() = runBlocking {
        val student = standIn.signIn("student.paid", "student2")
        // The cast to ApiResult.Success fails the test with a ClassCastException on any other
        // result.
        val agents = (repo.getContactableAdmins(student.schoolId) as ApiResult.Success).data
        assertEquals(listOf("Mark Manager"), agents.map { it.fullName })
        repo.sendMessage(student.id, agents.single().userId, "My bus was late")

        val agent = standIn.signIn("manager", "manager1")
        // The sender list is read as the manager after the student's send, so it reflects that
        // single message.
        val senders = (repo.getSenders(agent.id) as ApiResult.Success).data
        assertEquals(listOf(Triple("Lina Paid", "My bus was late", 1)), senders.map { Triple(it.fullName, it.lastMessage, it.unreadCount) })
    }
}
