/*
 * Checks StudentMealViewModel in two cases. With no session, it ends with the "No user session"
 * error. As a signed-in student, it reports served meals and their counts. Each case builds a new
 * view model and polls until isLoading clears.
 */
package com.ralvavik.school.features.studentmeal.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.studentmeal.data.remote.StudentMealApi
import com.ralvavik.school.features.studentmeal.data.repository.StudentMealRepository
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

/** A student's served meals and their counts; without a session the error shows. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentMealViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * Lazy, so the repository and its API are created on first use inside the test rather than
     * when the test class is built.
     */
    private val repo by lazy { StudentMealRepository(standIn.main.create(StudentMealApi::class.java)) }

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun servedMealsAndNoSession() = runBlocking {
        standIn.clearAccounts()
        val none = StudentMealViewModel(repo, standIn.session)
        await { !none.state.value.isLoading }
        assertEquals("No user session", none.state.value.error)

        standIn.signIn("student.paid", "student2")
        val vm = StudentMealViewModel(repo, standIn.session)
        await { !vm.state.value.isLoading }
        val s = vm.state.value
        // Meal times are sorted before comparing, so the order in which the items arrive does not
        // matter.
        assertEquals(listOf("Breakfast", "Lunch"), s.items.map { it.mealTime }.sorted())
        // Two items but three servings in all, with one at breakfast, so totalServings is not the
        // item count.
        assertEquals(Triple(2, 3, 1), Triple(s.mealCount, s.totalServings, s.breakfastCount))
    }
}
