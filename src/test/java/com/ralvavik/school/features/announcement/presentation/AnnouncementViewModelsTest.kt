package com.ralvavik.school.features.announcement.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.announcement.data.AnnouncementApi
import com.ralvavik.school.features.announcement.data.AnnouncementRepository
import com.ralvavik.school.features.announcement.presentation.detail.AnnouncementDetailViewModel
import com.ralvavik.school.features.announcement.presentation.edit.AnnouncementEditViewModel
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 32-33: a manager posts an announcement; a student sees it in the list, opens it and it counts as read. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnouncementViewModelsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val repo by lazy {
        AnnouncementRepository(standIn.main.create(AnnouncementApi::class.java), standIn.listCache)
    }

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); SelectedAnnouncementHolder.announcement = null; standIn.close() }


    @Test fun managerPostsAndStudentReadsIt() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("manager", "manager1") }
        SelectedAnnouncementHolder.announcement = null
        val edit = AnnouncementEditViewModel(repo, standIn.session)
        await { edit.state.value.a.createdBy != 0 }
        edit.setTitle("Trip on Monday")
        edit.setBody("Bring a packed lunch.")
        edit.save()
        await { edit.state.value.saved }
        assertTrue(edit.state.value.saved)

        standIn.clearAccounts()
        runBlocking { standIn.signIn("student.paid", "student2") }
        val list = AnnouncementsViewModel(repo, standIn.session, PermissionsStore())
        await { list.state.value.items.isNotEmpty() }
        val a = list.state.value.items.single()
        assertEquals("Trip on Monday", a.title)
        assertFalse(a.isRead)
        assertFalse(list.canManage)

        val detail = AnnouncementDetailViewModel(repo, standIn.session, PermissionsStore())
        detail.open(a)
        await { detail.state.value.readCount == 1 }
        assertEquals(1, detail.state.value.readCount)
        await { list.state.value.items.single().isRead }
        assertTrue(list.state.value.items.single().isRead)
    }
}
