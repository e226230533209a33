/*
 * Checks StudentContactsViewModel in two cases. With no signed-in user, it ends on the NO_USER
 * error code. As a signed-in student, it lists contacts that are checked by role. Each case builds
 * a new view model against the same StudentContactsRepository, and await polls the state until the
 * load settles.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.studentcontacts.data.remote.StudentContactsApi
import com.ralvavik.school.features.studentcontacts.data.repository.StudentContactsRepository
import com.ralvavik.school.features.studentcontacts.domain.model.ContactRole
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

/** A student's contacts by role; without a signed-in user the screen says so and asks nothing. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentContactsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val repo = StudentContactsRepository(standIn.main.create(StudentContactsApi::class.java))

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun studentSeesHisContactsAndNoUserGetsNoUser() = runBlocking {
        standIn.clearAccounts()
        // Built right after clearAccounts, so the view model finds no user in the session.
        val none = StudentContactsViewModel(repo, standIn.session)
        // Waits on errorCode rather than on loading, because the point of this case is that the
        // error gets set.
        await { none.state.value.errorCode != null }
        assertEquals(ContactErrorCode.NO_USER, none.state.value.errorCode)

        standIn.signIn("student.owes", "student1")
        val vm = StudentContactsViewModel(repo, standIn.session)
        // Waits until contacts arrive, not just until loading ends, so the role checks read loaded
        // data.
        await { !vm.state.value.loading && vm.state.value.contacts.isNotEmpty() }
        // associate keeps the last contact when two share a role, so each role maps to exactly one
        // name here.
        val byRole = vm.state.value.contacts.associate { it.role to it.name }
        assertEquals("Mark Manager", byRole[ContactRole.DepartmentManager])
        assertEquals("Tara Teacher", byRole[ContactRole.Mentor])
        assertEquals("Dilan Driver", byRole[ContactRole.Driver])
        // The class assistant has no name here, so the row is dropped.
        assertEquals(null, byRole[ContactRole.ClassAssistant])
    }
}
