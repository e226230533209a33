/*
 * Robolectric test of SavedMessagesViewModel, which is given SavedMessagesRepository's bookmarks
 * together with a ClassChatRepository; each listed item carries its class chat's id and name. The
 * bookmark is made through the repository before the view model exists, so the first load already
 * contains it. Removal goes through the view model, and an explicit refresh then confirms the list
 * is empty. An in-memory Room database backs the class-chat DAO and is closed with StandInApp
 * after each test.
 */
package com.ralvavik.school.features.chat.presentation

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.core.chat.SavedMessageApi
import com.ralvavik.school.core.chat.SavedMessagesRepository
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.features.classchat.data.remote.ClassChatApi
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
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

/** A student bookmarks a class-chat message; Saved messages lists it with its chat; unsaving removes it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavedMessagesViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * In memory, so no chat rows outlive the test.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); db.close(); standIn.close() }

    @Test fun bookmarkedClassMessageIsListedAndUnsaved() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("student.owes", "student1")
        val repo = SavedMessagesRepository(standIn.main.create(SavedMessageApi::class.java), standIn.session)
        // Bookmarks the class-chat message directly through the repository, before any view model
        // is built.
        repo.toggle("class", 1)
        val classRepo = ClassChatRepository(standIn.main.create(ClassChatApi::class.java), db.classChatMessageDao(), standIn.okHttp, standIn.listCache, app)
        val vm = SavedMessagesViewModel(repo, classRepo, standIn.session)
        // Both conditions are awaited because loading false with an empty list is also a settled
        // state.
        await { !vm.state.value.loading && vm.state.value.items.isNotEmpty() }
        val item = vm.state.value.items.single()
        // Comparing one list of strings checks text, sender, chat id and chat name in a single
        // assertion that shows every difference at once.
        assertEquals(listOf("Homework: page 12", "Tara Teacher", "1", "Mathematics"), listOf(item.text, item.senderName, item.chatId.toString(), item.chatName))

        // join waits for the unsave job, so the refresh that follows cannot race it.
        vm.unsave(item).join()
        vm.refresh()
        // A manual refresh reports progress through refreshing rather than loading, so that is the
        // flag awaited.
        await { !vm.state.value.refreshing }
        assertEquals(emptyList<Any>(), vm.state.value.items)
    }
}
