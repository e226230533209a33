/*
 * Follows FriendsViewModel as the teacher. The first counts show one incoming request. The friends
 * tab lists two friends, and the pending tab holds that one request. Accepting the request, joined
 * until it finishes, gives three friends and no pending requests. Selecting a tab starts that
 * tab's load, and each step waits for the state it needs before asserting.
 */
package com.ralvavik.school.features.friends.presentation

import android.app.Application
import java.util.concurrent.Executors
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.friends.data.remote.FriendshipApi
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The contacts the chat hub's MESSAGES pill shows, and a request accepted from the directory. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FriendsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    // One thread, as Android's main thread: the view model's loaders each copy the whole state, and
    // run side by side they could write back an older copy over a newer one.
    private val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    init { Dispatchers.setMain(main) }

    @After fun stop() { Dispatchers.resetMain(); main.close(); standIn.close() }


    /**
     * Accounts are cleared before runBlocking, and body is a suspend function so it can call await
     * and join.
     */
    @Test fun teacherSeesContactsAndAnAcceptedRequestJoinsThem() {
        standIn.clearAccounts()
        runBlocking { body() }
    }

    private suspend fun body() {
        standIn.signIn("teacher", "teacher1")
        val vm = FriendsViewModel(FriendshipRepository(standIn.main.create(FriendshipApi::class.java)), standIn.session)
        // The pending count is filled before any tab is chosen, and the test waits for it together
        // with the user id.
        await { vm.state.value.myUserId != 0 && vm.state.value.counts.pendingForMe == 1 }

        // Selecting the tab starts the friends load; the wait covers both the loading flag and the
        // list.
        vm.selectTab(FriendsTab.FRIENDS)
        await { !vm.state.value.friendsLoading && vm.state.value.friends.isNotEmpty() }
        assertEquals(listOf("Dana Director", "Mark Manager"), vm.state.value.friends.map { it.friendName })

        vm.selectTab(FriendsTab.PENDING)
        await { vm.state.value.pending.isNotEmpty() }
        // single fails unless exactly one request is pending.
        val request = vm.state.value.pending.single()
        assertEquals("Mona Mentor", request.requesterName)

        // acceptRequest returns a Job; join makes sure the accept has finished before the friends
        // tab is loaded again.
        vm.acceptRequest(request.friendshipId, request.requesterUserId).join()
        // Selecting the friends tab again reloads the list so it includes the new friend.
        vm.selectTab(FriendsTab.FRIENDS)
        await { vm.state.value.friends.size == 3 && vm.state.value.counts.pendingForMe == 0 }
        // The accepted requester is listed after the two earlier friends.
        assertEquals(listOf("Dana Director", "Mark Manager", "Mona Mentor"), vm.state.value.friends.map { it.friendName })
        assertEquals(0, vm.state.value.counts.pendingForMe)
    }
}
