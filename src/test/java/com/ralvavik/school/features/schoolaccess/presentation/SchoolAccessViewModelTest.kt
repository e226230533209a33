/*
 * Exercises SchoolAccessViewModel as the director. The view model loads the director's schools and
 * users; open loads one user's grants, toggle flips one grant, and save sends the change and then
 * sets event. The first test withdraws the manager's one extra school and waits for the grants to
 * show it withdrawn. The second opens the teacher while the manager's save is still in flight. It
 * checks that the save's event still arrives and that the teacher's grants finish loading.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.schoolaccess.data.SchoolAccessApi
import com.ralvavik.school.features.schoolaccess.data.SchoolAccessRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The director withdraws the manager's access to the second school. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchoolAccessViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    @Test fun directorWithdrawsTheManagersSecondSchool() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("director", "director1")
        val vm = SchoolAccessViewModel(SchoolAccessRepository(standIn.main.create(SchoolAccessApi::class.java)), standIn.session)
        // Waits until loading is over and both of the director's schools are in the state.
        await { !vm.state.value.loading && vm.state.value.mySchools.size == 2 }
        val manager = vm.state.value.users.single { it.name == "Mark Manager" }
        // extraSchools of 1 is the single non-home grant that open then finds.
        assertEquals(1, manager.extraSchools)

        vm.open(manager)
        await { vm.state.value.grants.isNotEmpty() }
        val north = vm.state.value.grants.single { !it.isHome }
        assertEquals("Ralvavik North School" to true, north.name to north.isGranted)
        vm.toggle(north)
        vm.save()
        await { vm.state.value.grants.singleOrNull { !it.isHome }?.isGranted == false }
        // Saved(0, 1, 0) is the result of this single withdrawal; the second test expects the same
        // value even though another user is opened during the save.
        assertEquals(SaEvent.Saved(0, 1, 0), vm.state.value.event)
    }

    @Test fun anotherUserOpenedDuringASaveFinishesLoading() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("director", "director1")
        val vm = SchoolAccessViewModel(SchoolAccessRepository(standIn.main.create(SchoolAccessApi::class.java)), standIn.session)
        await { !vm.state.value.loading && vm.state.value.users.isNotEmpty() }
        vm.open(vm.state.value.users.single { it.name == "Mark Manager" })
        await { vm.state.value.grants.isNotEmpty() }
        vm.toggle(vm.state.value.grants.single { !it.isHome })
        // The teacher is opened while the manager's save is still on its way.
        vm.save()
        val teacher = vm.state.value.users.single { it.name == "Tara Teacher" }
        // Called right after save without waiting, so this open overlaps the save's completion;
        // matrixLoading must still end false with the teacher selected.
        vm.open(teacher)
        await { vm.state.value.event != null && !vm.state.value.matrixLoading }
        assertEquals(SaEvent.Saved(0, 1, 0), vm.state.value.event)
        assertEquals(teacher.id, vm.state.value.user?.id)
        assertFalse(vm.state.value.matrixLoading)
    }
}
