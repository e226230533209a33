/*
 * Tests the announcement feature at two levels: the edit, list and detail view models against
 * AnnouncementRepository, and the Compose screens joined in a NavHost. A manager creates an
 * announcement, and a student then lists it as unread and opens it. The list then picks up the
 * read flag. A card test counts each text once. A navigation test publishes from the edit screen
 * and expects the list to show the new row on return. SelectedAnnouncementHolder is global state,
 * emptied before the edit view models are made and after each test.
 */
package com.ralvavik.school.features.announcement.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.announcement.data.AnnouncementApi
import com.ralvavik.school.features.announcement.data.AnnouncementRepository
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.detail.AnnouncementDetailViewModel
import com.ralvavik.school.features.announcement.presentation.edit.AnnouncementEditScreen
import com.ralvavik.school.features.announcement.presentation.edit.AnnouncementEditViewModel
import com.ralvavik.school.features.announcement.presentation.list.AnnouncementCard
import com.ralvavik.school.features.announcement.presentation.list.AnnouncementsScreen
import com.ralvavik.school.features.announcement.presentation.list.AnnouncementsViewModel
import com.ralvavik.school.features.permissions.Permission
import com.ralvavik.school.features.permissions.PermissionsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A manager posts an announcement; a student sees it in the list, opens it and it counts as read. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnouncementViewModelsTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val repo by lazy {
        AnnouncementRepository(standIn.main.create(AnnouncementApi::class.java), standIn.listCache)
    }

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    /**
     * SelectedAnnouncementHolder is a global object, so a value left here would carry into the
     * next test in the same process.
     */
    @After fun stop() { Dispatchers.resetMain(); SelectedAnnouncementHolder.announcement = null; standIn.close() }


    @Test fun managerPostsAndStudentReadsIt() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("manager", "manager1") }
        SelectedAnnouncementHolder.announcement = null
        val edit = AnnouncementEditViewModel(repo, standIn.session)
        // Waits until the draft's createdBy has been filled from the signed-in session before any
        // field is edited or saved.
        await { edit.state.value.a.createdBy != 0 }
        edit.setTitle("Trip on Monday")
        edit.setBody("Bring a packed lunch.")
        edit.save()
        await { edit.state.value.saved }
        assertTrue(edit.state.value.saved)

        // The manager's account is cleared before the student signs in, so the list view model
        // below loads as the student.
        standIn.clearAccounts()
        runBlocking { standIn.signIn("student.paid", "student2") }
        // An empty PermissionsStore is passed here, and the canManage check below expects no
        // management rights with it.
        val list = AnnouncementsViewModel(repo, standIn.session, PermissionsStore())
        await { list.state.value.items.isNotEmpty() }
        // single() also fails the test unless exactly one announcement is listed, the one just
        // posted.
        val a = list.state.value.items.single()
        assertEquals("Trip on Monday", a.title)
        assertFalse(a.isRead)
        assertFalse(list.canManage)

        val detail = AnnouncementDetailViewModel(repo, standIn.session, PermissionsStore())
        // Opening reports the read; readCount 1 is this student's read. The separate list instance
        // then shows isRead without any refresh call made on it here.
        detail.open(a)
        await { detail.state.value.readCount == 1 }
        assertEquals(1, detail.state.value.readCount)
        await { list.state.value.items.single().isRead }
        assertTrue(list.state.value.items.single().isRead)
    }

    /** A card shows its title and body once each. */
    @Test fun cardShowsTitleAndBodyOnce() {
        // The two empty lambdas fill the card's callback parameters, which this test never
        // triggers.
        rule.setContent { AnnouncementCard(Announcement(id = 1, title = "Trip on Monday", body = "Bring a packed lunch."), {}, {}) }
        // Counting in the unmerged tree means a second Text with the same string inside the card's
        // merged node would show up as a second match.
        assertEquals(1, rule.onAllNodes(hasText("Trip on Monday"), useUnmergedTree = true).fetchSemanticsNodes().size)
        assertEquals(1, rule.onAllNodes(hasText("Bring a packed lunch."), useUnmergedTree = true).fetchSemanticsNodes().size)
    }

    /** Back from publishing, the list (joined as AnnouncementsDestination and AnnouncementEditRoute join it) shows the new row. */
    @Test fun listShowsThePublishedAnnouncementOnReturn() {
        // The screen's view models run on the UI thread, as in the app (with Main swapped, their state came from network threads and Compose ran its frames there).
        Dispatchers.resetMain()
        standIn.clearAccounts()
        runBlocking { standIn.signIn("manager", "manager1") }
        SelectedAnnouncementHolder.announcement = null
        // The store holds one Permission for the Announcements feature, and the New announcement
        // action clicked below is used with this store in place.
        val list = AnnouncementsViewModel(repo, standIn.session, PermissionsStore().apply { set(listOf(Permission(1, 8, "Announcements", "Announcements"))) })
        rule.setContent {
            val nav = rememberNavController()
            NavHost(nav, "announcements") {
                // The list is the start destination; its second callback navigates to the edit
                // route.
                composable("announcements") { AnnouncementsScreen({}, { nav.navigate("announcement_edit") }, {}, {}, viewModel = list) }
                composable("announcement_edit") {
                    // The second callback wraps the pop in runOnUiThread, so the back stack
                    // changes on the UI thread whichever thread invokes it. remember keeps one
                    // edit view model across recompositions of this destination.
                    AnnouncementEditScreen({ nav.popBackStack() }, { rule.runOnUiThread { nav.popBackStack() } }, remember { AnnouncementEditViewModel(repo, standIn.session) })
                }
            }
        }
        // The empty-list text shows that the first load finished with no announcements before the
        // new one is added.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("No announcements yet")).fetchSemanticsNodes().isNotEmpty() }
        // onFirst picks one node when several carry the description, where a single-node lookup
        // would throw.
        rule.onAllNodes(hasContentDescription("New announcement")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Title")).fetchSemanticsNodes().isNotEmpty() }
        // The fields are picked by order: the first set-text node receives the title and the
        // second the body.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Trip on Monday")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Bring a packed lunch.")
        // Limiting the match to clickable nodes selects the button rather than any other node with
        // the same label.
        rule.onAllNodes(hasText("Publish announcement") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // Excluding set-text nodes means the title must appear in the list row, not only in an
        // edit field still on screen.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Trip on Monday") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }
}
