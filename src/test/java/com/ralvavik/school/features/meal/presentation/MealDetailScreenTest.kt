/*
 * Renders MealDetailScreen for the Lunch meal of a teacher's menu, loaded by a real
 * MealScheduleViewModel, and checks each dish shows as its own text node. Nothing is composed
 * until the filtered list holds a Lunch row, so the wait for the item count also waits for the
 * load.
 */
package com.ralvavik.school.features.meal.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.meal.data.remote.MealScheduleApi
import com.ralvavik.school.features.meal.data.repository.MealScheduleRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A meal's detail lists its menu one dish a line. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h1600dp")
class MealDetailScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    @After fun stop() = standIn.close()

    @Test fun menuShowsOneDishALine() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("teacher", "teacher1") }
        val vm = MealScheduleViewModel(MealScheduleRepository(standIn.main.create(MealScheduleApi::class.java)), standIn.session)
        // The route's meal: the Lunch row of the loaded menu.
        rule.setContent { vm.state.collectAsState().value.filtered.firstOrNull { it.mealTime == "Lunch" }?.let { MealDetailScreen(meal = it, onBack = {}) } }
        // The true argument searches the unmerged tree, so text inside merged nodes is found too.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("3 items"), true).fetchSemanticsNodes().isNotEmpty() }
        // onNodeWithText matches the whole text by default, so each dish must be a node of its own
        // rather than part of one line.
        for (dish in listOf("Rice", "chicken", "salad")) rule.onNodeWithText(dish).assertExists()
    }
}
