/*
 * Builds FeedExtrasRepository on an in-memory Room database. Its feed and direct message
 * repositories share one ListCache with it. The tests then drive the moderation, my posts, saved
 * posts and hashtag view models. The first test follows pending post 4: the manager approves it, a
 * refresh empties the queue and counts it in today's stats, and its author sees it approved and
 * saves it. The second test checks the trending tag list, and that a selection is trimmed of
 * spaces and a leading '#', ignores case, and matches whole tags only.
 */
package com.ralvavik.school.features.feed.presentation

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.feed.data.FeedEvents
import com.ralvavik.school.features.feed.data.remote.FeedApi
import com.ralvavik.school.features.feed.data.remote.FeedExtrasApi
import com.ralvavik.school.features.feed.data.remote.FeedStoryApi
import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository
import com.ralvavik.school.features.feed.data.repository.FeedRepository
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

/** Moderation, my posts, saved posts and hashtags through their view models and FeedExtrasRepository. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModerationViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * allowMainThreadQueries lifts Room's check against queries on the main thread. Robolectric
     * runs the test, and the unconfined Main dispatcher runs view model work, on that thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    /**
     * The database is closed here as well as StandInApp, since it is created once for each test
     * instance.
     */
    @After fun stop() { Dispatchers.resetMain(); db.close(); standIn.close() }


    /**
     * Builds a new repository on each call, but all of them use the same database and share one
     * cache.
     */
    private fun repo(): FeedExtrasRepository {
        val cache = ListCache(db.listCacheDao(), standIn.json)
        val feedApi = standIn.main.create(FeedApi::class.java)
        val storyApi = standIn.main.create(FeedStoryApi::class.java)
        return FeedExtrasRepository(standIn.main.create(FeedExtrasApi::class.java), feedApi, storyApi,
            FeedRepository(feedApi, storyApi, cache, app),
            DirectMessageRepository(standIn.main.create(DirectMessageApi::class.java), db.directMessageDao(), standIn.okHttp, cache, app),
            cache, app)
    }

    @Test fun approvedPostLeavesTheQueueAndReachesItsAuthor() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("manager", "manager1")
        val repo = repo()
        val vm = ModerationViewModel(repo, standIn.session, FeedEvents(), standIn.okHttp)
        await { !vm.state.value.loading }
        // Exactly one post, id 4, is waiting for approval at the start.
        assertEquals(listOf(4), vm.state.value.pending.map { it.id })
        assertEquals(1, vm.state.value.stats.pending)

        vm.approve(vm.state.value.pending.first(), "ok")
        // busyIds is empty again once the approve request has finished.
        await { vm.state.value.busyIds.isEmpty() }
        // The refresh reads the queue and stats from the server again, so the asserts below show
        // the server's view rather than a local removal.
        vm.refresh()
        await { !vm.state.value.refreshing }
        assertEquals(emptyList<Int>(), vm.state.value.pending.map { it.id })
        assertEquals(1, vm.state.value.stats.approvedToday)

        // student.paid is the author of post 4, the only post in its list.
        standIn.signIn("student.paid", "student2")
        val mine = MyPostsViewModel(repo, standIn.session, standIn.okHttp)
        await { !mine.state.value.loading }
        // single fails if the author has any other post.
        val post = mine.state.value.posts.single()
        assertEquals("approved", post.status)
        mine.toggleSave(post)
        val saved = SavedPostsViewModel(repo, standIn.session, standIn.okHttp)
        // The save is sent in the background: read again until the server lists it.
        await { saved.refresh(); saved.state.value.posts.isNotEmpty() }
        assertEquals(listOf(4), saved.state.value.posts.map { it.id })
    }

    @Test fun hashtagPicksTrendingTagAndMatchesWholeTagsOnly() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = HashtagViewModel(repo(), standIn.session, standIn.okHttp)
        // Tags come from a separate state flow, tags, with its own loading flag, apart from the
        // post results in state.
        await { !vm.tags.value.tagsLoading }
        assertEquals(listOf("#sportsday"), vm.tags.value.tags.map { it.display })
        // The padded, mixed-case input is stored as "SportsDay" and still finds post 1, whose
        // caption has "#sportsday".
        vm.select(" #SportsDay ")
        await { !vm.state.value.loading }
        assertEquals("SportsDay", vm.tags.value.selected)
        assertEquals(listOf(1), vm.state.value.posts.map { it.id })
        // "sports" is only part of the tag, so it is expected to match no posts.
        vm.select("sports")
        await { !vm.state.value.loading }
        assertEquals(emptyList<Int>(), vm.state.value.posts.map { it.id })
    }
}
