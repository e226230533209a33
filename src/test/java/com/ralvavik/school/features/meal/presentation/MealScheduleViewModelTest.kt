/*
 * Loads the teacher's meal schedule through MealScheduleViewModel and checks how its state groups
 * the meals: the distinct weeks, the week picked first, the meals shown for it and the breakfast
 * and lunch counts. It polls isLoading with a 10-second cap rather than awaiting, then reads one
 * snapshot of the state.
 */
package com.ralvavik.school.features.meal.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.meal.data.remote.MealScheduleApi
import com.ralvavik.school.features.meal.data.repository.MealScheduleRepository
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

/** The teacher's department menu, filtered by week. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MealScheduleViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    /**
     * Main is replaced before any view model is built, so launches on Main run eagerly.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }

    @Test fun departmentMenuByWeek() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val vm = MealScheduleViewModel(MealScheduleRepository(standIn.main.create(MealScheduleApi::class.java)), standIn.session)
        val end = System.currentTimeMillis() + 10_000
        // On timeout the loop falls through and the asserts run on whatever state is there.
        while (vm.state.value.isLoading && System.currentTimeMillis() < end) Thread.sleep(20)
        // One snapshot, so every assert below reads the same state.
        val s = vm.state.value
        // Department 1's meals only (the week-2 meal has no department and is dropped), week 1 picked first.
        assertEquals(listOf(1), s.weeks)
        assertEquals(1, s.selectedWeek)
        assertEquals(listOf("Breakfast", "Lunch"), s.filtered.map { it.mealTime })
        // One breakfast and one lunch, matching the two filtered meals.
        assertEquals(1 to 1, s.breakfastCount to s.lunchCount)
    }
}
