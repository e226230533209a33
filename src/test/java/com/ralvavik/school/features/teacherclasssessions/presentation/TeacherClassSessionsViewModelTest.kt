/*
 * Loads the teacher's recorded lessons through TeacherClassSessionsViewModel, which filters them
 * by a search query and groups them by day. After the backend is closed, a refresh must fall back
 * to the copy saved in listCache.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.teacherclasssessions.data.remote.TeacherClassSessionApi
import com.ralvavik.school.features.teacherclasssessions.data.repository.TeacherClassSessionRepository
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

/** The teacher's recorded lessons by day, searchable; offline the saved copy shows. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeacherClassSessionsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * Lazy, so the repository is built on first use, which comes after the test has signed in.
     */
    private val repo by lazy {
        TeacherClassSessionRepository(standIn.main.create(TeacherClassSessionApi::class.java), standIn.listCache)
    }

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun teacherSessionsSearchAndOffline() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = TeacherClassSessionsViewModel(repo, standIn.session)
        await { !vm.state.value.isLoading && vm.state.value.all.isNotEmpty() }
        // Flattening the day groups yields one lesson, Mathematics.
        assertEquals(listOf("Mathematics"), vm.state.value.grouped.flatMap { it.second }.map { it.subjectName })
        vm.setQuery(" english ")
        // Checked without waiting, so setQuery filters at once; a padded lowercase query for
        // another subject matches nothing.
        assertTrue(vm.state.value.grouped.isEmpty())
        // The query is cleared before going offline, so the cached list is not filtered when the
        // size is checked.
        vm.setQuery("")
        // With the backend gone, the refresh fails and the view model shows the saved copy.
        standIn.backend.close()
        vm.refresh()
        await { !vm.state.value.isLoading && vm.state.value.fromCache }
        assertTrue(vm.state.value.fromCache)
        assertEquals(1, vm.state.value.all.size)
    }
}
