/*
 * Tests of the feed view model. Each loadedFeed call builds a FeedRepository over a new list
 * cache, so every load is read from the server, and a second view model can confirm what the first
 * one changed. Likes and poll votes are checked twice: in the acting view model once its busy-id
 * set is empty, and again in a freshly loaded feed. Two further tests render story UI or map a
 * story DTO on their own, without the server.
 */
package com.ralvavik.school.features.feed.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.feed.data.FeedEvents
import com.ralvavik.school.features.feed.data.mapper.toDomain
import com.ralvavik.school.features.feed.data.PostUploader
import com.ralvavik.school.features.feed.data.remote.FeedApi
import com.ralvavik.school.features.feed.data.remote.FeedStoryApi
import com.ralvavik.school.features.feed.data.remote.dto.CreatePollBody
import com.ralvavik.school.features.feed.data.remote.dto.FeedStoryDto
import com.ralvavik.school.features.feed.data.repository.FeedRepository
import com.ralvavik.school.features.feed.domain.model.FeedStory
import com.ralvavik.school.features.subjects.data.SubjectsApi
import com.ralvavik.school.ui.SnackbarController
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The feed list a student sees on the SOCIAL tab, and a like that a later read keeps. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedViewModelTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    /** A feed view model with an empty list cache (a new database), so its first page comes from the server. */
    private fun loadedFeed(): FeedViewModel {
        val repo = FeedRepository(standIn.main.create(FeedApi::class.java), standIn.main.create(FeedStoryApi::class.java), standIn.newListCache(), app)
        val events = FeedEvents()
        // The view model and PostUploader share one repository and one FeedEvents instance.
        val vm = FeedViewModel(repo, standIn.session, events, standIn.okHttp, standIn.main.create(SubjectsApi::class.java),
            SnackbarController(), PostUploader(repo, events))
        await { !vm.state.value.loading }
        return vm
    }

    @Test fun studentSeesSchoolPostsAndOwnClassPostsNewestFirst() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("student.owes", "student1")
        val posts = loadedFeed().state.value.posts
        // 5A's class post is shown, another student's post still pending approval is not.
        assertEquals(listOf(3, 2, 1), posts.map { it.id })
        assertEquals(listOf("Our class garden in winter.", "5A: bring your science notebooks tomorrow.", "Sports day is on Friday. #sportsday"),
            posts.map { it.caption })
        // Post 1 is last in the newest-first order and starts with one like, which the next test
        // shows belongs to the teacher.
        assertEquals(1, posts.last().likeCount)
    }

    @Test fun aLikeTogglesAndALaterReadShowsIt() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = loadedFeed()
        val post = vm.state.value.posts.first { it.id == 1 }
        // The teacher has already liked post 1, so the first toggle is an unlike.
        assertEquals(true, post.hasLiked)

        // toggleLike is given the post as currently held in state; the second toggle below reads
        // it again so it passes the updated hasLiked.
        vm.toggleLike(post)
        await { vm.state.value.likeBusyPostIds.isEmpty() }
        assertEquals(false to 0, vm.state.value.posts.first { it.id == 1 }.let { it.hasLiked to it.likeCount })
        // A new view model with an empty cache reads from the server, so this shows the unlike was
        // stored, not only applied locally.
        assertEquals(false to 0, loadedFeed().state.value.posts.first { it.id == 1 }.let { it.hasLiked to it.likeCount })

        vm.toggleLike(vm.state.value.posts.first { it.id == 1 })
        await { vm.state.value.likeBusyPostIds.isEmpty() }
        // After the second toggle only the server read is checked; it should match the starting
        // state of one like by the teacher.
        assertEquals(true to 1, loadedFeed().state.value.posts.first { it.id == 1 }.let { it.hasLiked to it.likeCount })
    }

    @Test fun aPollOnAPostShowsAndTakesTheViewersVote() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        // The teacher adds a poll to post 3 straight through FeedApi. The student then signs in to
        // read and vote.
        standIn.main.create(FeedApi::class.java).createPoll(3, CreatePollBody(3, "Plant tulips?", listOf("Yes", "No")))
        standIn.signIn("student.owes", "student1")
        val vm = loadedFeed()
        // The card asks for the poll of a post that has one.
        assertEquals(true, vm.state.value.posts.first { it.id == 3 }.hasPoll)
        // Polls load only on request, and the state's polls map is keyed by post id.
        vm.loadPollIfNeeded(3)
        await { 3 in vm.state.value.polls }
        val yes = vm.state.value.polls.getValue(3).options.first { it.text == "Yes" }
        // The vote is keyed by post 3 and the option's id, taken from the loaded poll.
        vm.votePoll(3, yes.id)
        await { vm.state.value.pollBusyIds.isEmpty() }
        // also runs the poll load on the new view model before waiting for it, since a fresh load
        // does not fetch polls.
        val again = loadedFeed().also { it.loadPollIfNeeded(3) }
        await { 3 in again.state.value.polls }
        val poll = again.state.value.polls.getValue(3)
        // Checks both that the student's choice is the Yes option alone and that Yes has one vote.
        assertEquals(setOf(yes.id) to 1, poll.myOptionIds to poll.options.first { it.id == yes.id }.voteCount)
    }

    /** The close icon of a story closes the viewer, not only this author's group. */
    @Test fun theStoryCloseIconClosesTheViewer() {
        // Coil ends its requests on Main, which must be the UI thread here.
        Dispatchers.resetMain()
        // Each flag records whether its callback fired, so the assert can tell closing the viewer
        // apart from ending the group.
        var closed = false
        var groupDone = false
        val story = FeedStory(1, 3, "Tara Teacher", null, "image", "", null, durationSeconds = null, caption = "First snow",
            visibility = "school", viewCount = 0, publishedAt = null, expiresAt = null, hasViewed = false)
        rule.setContent {
            // The positional lambda that sets groupDone is the group-done callback; onClose is
            // passed by name. isActive is false, so the page is not the one playing.
            StoryGroupPage(StoryGroup(3, "Tara Teacher", null, listOf(story)), { it }, OkHttpClient(), false, {}, false, {},
                { _, _ -> }, { _, _ -> }, { false }, {}, { groupDone = true }, {}, isActive = false, onClose = { closed = true })
        }
        // The close icon is found by the content description "common.cancel".
        rule.onNodeWithContentDescription("common.cancel").performClick()
        // Expects onClose to have fired and the group-done callback not to have fired.
        assertEquals(true to false, closed to groupDone)
    }

    /** A story time the server sends without an offset is read as UTC, not dropped. */
    @Test fun aStoryTimeWithoutOffsetIsKept() {
        // Only id and publishedAt are set; the other fields take the DTO's defaults.
        val story = FeedStoryDto(id = 1, publishedAt = "2026-12-01T10:00:00").toDomain()
        assertEquals(Instant.parse("2026-12-01T10:00:00Z"), story.publishedAt)
    }
}
