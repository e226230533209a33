/*
 * Robolectric test of BroadcastHubViewModel in which a director sends a broadcast through
 * ChatBroadcastRepository, then the view model syncs and lists it with a recipient count. The hub
 * helper builds the repository and the view model together, so the send and the listing share one
 * repository. An UnconfinedTestDispatcher on Main runs view-model coroutines without a scheduler
 * being driven.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.chatbroadcast.data.BroadcastAudience
import com.ralvavik.school.features.chatbroadcast.data.BroadcastKind
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastApi
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The hub's Broadcasts pill shows what a director sent, to whom it went. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadcastHubViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    /**
     * Returns the repository as well, because the test sends through it directly rather than
     * through the view model.
     */
    private fun hub(): Pair<ChatBroadcastRepository, BroadcastHubViewModel> {
        val repo = ChatBroadcastRepository(standIn.main.create(ChatBroadcastApi::class.java))
        // A new PermissionsStore is created for each hub.
        return repo to BroadcastHubViewModel(repo, PermissionsStore(), standIn.session)
    }

    @Test fun directorSeesTheSentBroadcastWithItsRecipientsCounted() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("director", "director1")
        val (repo, vm) = hub()
        // The teachers and the students of 5A: Tara and Sami (Lina is in 8B).
        repo.send(BroadcastAudience(kinds = setOf(BroadcastKind.TEACHERS, BroadcastKind.STUDENTS), classGroupIds = setOf(1)),
            "Staff meeting at 3", null, null, null)
        // The sync runs after the send, so the fetched rows already include the new broadcast.
        vm.sync(true)
        // Rows and available settle separately, so both are awaited before the single row is read.
        await { vm.rows.value?.isNotEmpty() == true && vm.available.value }
        val row = vm.rows.value!!.single()
        assertEquals("Staff meeting at 3", row.text)
        // recipientCount counts the people reached once the kinds and the class filter are
        // combined, not the number of kinds chosen.
        assertEquals(2, row.recipientCount)
    }
}
