/*
 * Drives FriendsScreen through Compose as the teacher, then checks the server directly through
 * FriendshipApi under another account. Main is a single-thread executor, and the rule collects the
 * view model's state into the screen. The find test searches for a name, sends a request and reads
 * the addressee's pending list. The block test blocks the second listed friend, then checks both
 * the teacher's block list and the other account's friends.
 */
package com.ralvavik.school.features.friends.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.chat.presentation.FriendsScreen
import com.ralvavik.school.features.friends.data.remote.FriendshipApi
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The directory pill's request and block: a request found by name reaches its addressee; a blocked friend is no longer one. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FriendsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())
    /**
     * The repository and the direct checks use one API instance, so each direct check below first
     * signs in as the account whose data it reads.
     */
    private val api = standIn.main.create(FriendshipApi::class.java)

    // One thread, as Android's main thread (see FriendsViewModelTest).
    private val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    init { Dispatchers.setMain(main) }

    /**
     * Resets Main before closing the executor, so nothing dispatches to a closed thread.
     */
    @After fun stop() { Dispatchers.resetMain(); main.close(); standIn.close() }

    /**
     * Signs in, builds the view model, waits until it knows the user, and then composes the screen
     * with its collected state.
     */
    private fun open(): FriendsViewModel {
        runBlocking { standIn.clearAccounts(); standIn.signIn("teacher", "teacher1") }
        val vm = FriendsViewModel(FriendshipRepository(api), standIn.session)
        // myUserId stays 0 until the view model has read the signed-in user.
        await { vm.state.value.myUserId != 0 }
        rule.setContent {
            val state by vm.state.collectAsState()
            FriendsScreen(vm, state, onFriendClick = { _, _ -> }, onBack = {})
        }
        return vm
    }

    @Test fun requestFromFind() {
        open()
        rule.onNodeWithText("Find").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Lina")
        // Waits for search results with an Add friend button to appear.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Add friend").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Add friend").performClick()
        // The button disappearing is taken as the sign that the request was sent.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Add friend").fetchSemanticsNodes().isEmpty() }
        runBlocking { standIn.clearAccounts(); standIn.signIn("student.paid", "student2") }
        // Reads the pending requests for user id 5 as student2; the teacher is expected to be the
        // only requester.
        assertEquals(listOf("Tara Teacher"), runBlocking { api.pendingForMe(5) }.data!!.map { it.requesterName })
    }

    @Test fun blockFriend() {
        val vm = open()
        // The teacher starts with two friends, which the "Friends 2" label depends on.
        rule.waitUntil(10_000) { vm.state.value.counts.friends == 2 }
        rule.onNodeWithText("Friends 2").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Mark Manager").fetchSemanticsNodes().isNotEmpty() }
        // Index 1 is the Block button of the second friend listed; the assert below expects that
        // friend to be the manager.
        rule.onAllNodesWithText("Block")[1].performClick()
        rule.waitUntil(10_000) { vm.state.value.counts.blocked == 1 }
        // The teacher's block list, read under id 3, holds exactly the blocked friend.
        assertEquals(listOf("Mark Manager"), runBlocking { api.myBlocks(3) }.data!!.map { it.blockedName })
        runBlocking { standIn.clearAccounts(); standIn.signIn("manager", "manager1") }
        // Signed in as the blocked manager, user 2's friends list no longer contains anyone.
        assertEquals(emptyList<String>(), runBlocking { api.myFriends(2) }.data!!.map { it.friendName })
    }
}
