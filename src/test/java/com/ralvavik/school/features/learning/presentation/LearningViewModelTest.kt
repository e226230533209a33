/*
 * Signs a student in, builds LearningViewModel over a LearningRepository that shares the app's
 * list cache, and checks the visible videos. Marking video 2 watched must reach the backend's
 * watched store, and a second view model over the same repository must show it watched once its
 * refresh ends.
 */
package com.ralvavik.school.features.learning.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.learning.data.LearningRepository
import com.ralvavik.school.features.learning.data.LearningVideoApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A student sees the students' videos; one marked watched stays watched on the next visit. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LearningViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * lazy, so the repository is built on first use inside the test, after standIn exists.
     */
    private val repo by lazy {
        LearningRepository(standIn.main.create(LearningVideoApi::class.java), standIn.listCache)
    }

    /**
     * UnconfinedTestDispatcher as Main runs view-model launches eagerly on the calling thread.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun studentMarksAVideoWatched() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("student.paid", "student2")
        val vm = LearningViewModel(repo, standIn.session)
        await { vm.state.value.items.isNotEmpty() }
        assertEquals(listOf("How to read your timetable"), vm.state.value.visible.map { it.title })
        vm.onWatched(2)
        // Waits on the backend's set for key 5, a missing entry counting as empty, so the server
        // has the mark before the second load.
        await { 2 in standIn.backend.store.watchedVideos[5].orEmpty() }
        val again = LearningViewModel(repo, standIn.session)
        // Requiring isRefreshing to be false means the items checked are the ones after the second
        // view model's refresh ends.
        await { !again.state.value.isRefreshing && again.state.value.items.isNotEmpty() && again.state.value.items[0].watched }
        // single() also fails if more than one item is listed.
        assertTrue(again.state.value.items.single().watched)
    }
}
